// Stands in for the http library's Rx extensions: threading and lifecycle binding for streams.
package com.venus.library.http.extens

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Works on the io scheduler, delivers on the main thread. */
fun <T> Single<T>.async(): Single<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

/** Works on the io scheduler, delivers on the main thread. */
fun <T> Observable<T>.async(): Observable<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

/** Ends the stream, disposing its upstream, when [owner] reaches [until]. */
fun <T> Observable<T>.bindLifecycle(owner: LifecycleOwner, until: Lifecycle.Event): Observable<T> =
    takeUntil(Observable.create<Lifecycle.Event> { emitter ->
        val observer = LifecycleEventObserver { _, event ->
            if (event == until) {
                emitter.onNext(event)
            }
        }
        emitter.setCancellable { owner.lifecycle.removeObserver(observer) }
        owner.lifecycle.addObserver(observer)
    })

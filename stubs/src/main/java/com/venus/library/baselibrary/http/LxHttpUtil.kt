// Stands in for the base library's LxHttpUtil: runs a backend request with RxJava and hands its
// outcome to the callbacks on the main thread.
package com.venus.library.baselibrary.http

import android.app.Activity
import android.app.Dialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.dorrenor.widget.dialog.loading.LoadingFragment
import com.venus.library.http.entity.VenusApiException
import com.venus.library.http.entity.VenusHttpError
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException

object LxHttpUtil {

    @JvmStatic
    fun <T> exec(
        single: Single<HttpResult<T>>,
        owner: LifecycleOwner?,
        onSuccess: (T?) -> Unit,
        onFailure: (VenusHttpError) -> Unit,
        onException: (VenusApiException) -> Unit
    ) {
        exec(single, owner, null as Dialog?, onSuccess, onFailure, onException)
    }

    /** [showLoading] shows a loading dialog over the owner's activity while the request runs. */
    @JvmStatic
    fun <T> exec(
        single: Single<HttpResult<T>>,
        owner: LifecycleOwner?,
        showLoading: Boolean,
        onSuccess: (T?) -> Unit,
        onFailure: (VenusHttpError) -> Unit,
        onException: (VenusApiException) -> Unit
    ) {
        val dialog = if (showLoading) loadingDialog(owner) else null
        exec(single, owner, dialog, onSuccess, onFailure, onException)
    }

    /**
     * [dialog] is shown when the request starts and dismissed when it ends. The request is disposed
     * when [owner] is destroyed, and then no callback runs.
     */
    @JvmStatic
    fun <T> exec(
        single: Single<HttpResult<T>>,
        owner: LifecycleOwner?,
        dialog: Dialog?,
        onSuccess: (T?) -> Unit,
        onFailure: (VenusHttpError) -> Unit,
        onException: (VenusApiException) -> Unit
    ) {
        var destroyObserver: LifecycleEventObserver? = null
        val disposable = single
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { dialog?.show() }
            .doFinally {
                dialog?.dismiss()
                destroyObserver?.let { owner?.lifecycle?.removeObserver(it) }
            }
            .subscribe({ result ->
                if (result.isSuccess) {
                    onSuccess(result.data)
                } else {
                    onException(VenusApiException(result.code ?: -1, result.msg))
                }
            }, { e ->
                when (e) {
                    is VenusApiException -> onException(e)
                    is HttpException -> onFailure(VenusHttpError(e.code(), e.message()))
                    else -> onFailure(VenusHttpError(-1, e.message))
                }
            })
        if (owner != null) {
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) {
                    disposable.dispose()
                }
            }
            destroyObserver = observer
            owner.lifecycle.addObserver(observer)
        }
    }

    private fun loadingDialog(owner: LifecycleOwner?): Dialog? = when (owner) {
        is Activity -> LoadingFragment.create(owner, null)
        is Fragment -> owner.activity?.let { LoadingFragment.create(it, null) }
        else -> null
    }
}

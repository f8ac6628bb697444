// Stands in for the base library's exec extensions: LxHttpUtil.exec called on the request itself.
package com.venus.library.baselibrary.http

import androidx.lifecycle.LifecycleOwner
import com.venus.library.http.entity.VenusApiException
import com.venus.library.http.entity.VenusHttpError
import io.reactivex.Single

fun <T> Single<HttpResult<T>>.exec(
    owner: LifecycleOwner?,
    onSuccess: (T?) -> Unit,
    onFailure: (VenusHttpError) -> Unit,
    onException: (VenusApiException) -> Unit
) = LxHttpUtil.exec(this, owner, onSuccess, onFailure, onException)

fun <T> Single<HttpResult<T>>.exec(
    owner: LifecycleOwner?,
    showLoading: Boolean,
    onSuccess: (T?) -> Unit,
    onFailure: (VenusHttpError) -> Unit,
    onException: (VenusApiException) -> Unit
) = LxHttpUtil.exec(this, owner, showLoading, onSuccess, onFailure, onException)

// Stands in for the base library's HttpResult: the backend's {"code","msg","data"} response body.
package com.venus.library.baselibrary.http

class HttpResult<T>(var code: Int? = null, var msg: String? = null, var data: T? = null) {

    /** Code 0 is success; any other code is an API error. */
    val isSuccess: Boolean
        get() = code == 0
}

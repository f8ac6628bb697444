// Stands in for the http library's VenusApiException: a response whose body carries an error code.
package com.venus.library.http.entity

class VenusApiException(val code: Int, val msg: String?) : RuntimeException(msg)

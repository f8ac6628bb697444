// Stands in for the http library's VenusHttpError: an HTTP status error, or -1 for a transport failure.
package com.venus.library.http.entity

class VenusHttpError(val errorCode: Int, val msg: String?)

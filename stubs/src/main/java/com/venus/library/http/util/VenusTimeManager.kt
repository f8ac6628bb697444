// Stands in for the http library's VenusTimeManager: the time the app takes as the server's.
package com.venus.library.http.util

class VenusTimeManager private constructor() {

    /** The device clock; the stand-in backend runs on the same clock. */
    fun getServerTime(): Long = System.currentTimeMillis()

    companion object {
        val INSTANCE = VenusTimeManager()
    }
}

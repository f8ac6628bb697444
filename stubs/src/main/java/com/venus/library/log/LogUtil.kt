// Stands in for the log library's LogUtil: writes to android.util.Log.
package com.venus.library.log

import android.util.Log

object LogUtil {
    private const val TAG = "LogUtil"

    /** The message parts are joined with spaces. */
    @JvmStatic
    fun i(tag: String, vararg msg: Any?) {
        Log.i(tag, msg.joinToString(" "))
    }

    @JvmStatic
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    @JvmStatic
    fun e(t: Throwable) {
        Log.e(TAG, t.message, t)
    }

    @JvmStatic
    fun e(msg: String) {
        Log.e(TAG, msg)
    }

    @JvmStatic
    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}

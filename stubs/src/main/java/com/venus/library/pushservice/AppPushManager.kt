// Stands in for the push service (not rebuilt): records that push is turned off.
package com.venus.library.pushservice

import android.content.Context
import android.util.Log

object AppPushManager {
    private const val TAG = "AppPushManager"

    fun turnOffPush(context: Context) {
        context.getSharedPreferences("push", Context.MODE_PRIVATE).edit().putBoolean("enabled", false).apply()
        Log.i(TAG, "push turned off")
    }
}

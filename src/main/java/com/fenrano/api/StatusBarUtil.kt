package com.fenrano.api

import android.content.Context

object StatusBarUtil {
    /** The system's status_bar_height dimension, or 0 when the system has none. */
    fun getStatusBarHeight(context: Context): Int {
        // getIdentifier gives 0 when no such resource exists.
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}

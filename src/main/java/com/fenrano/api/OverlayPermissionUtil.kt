package com.fenrano.api

import android.content.Context
import android.os.Build
import android.provider.Settings

/**
 * Settings.canDrawOverlays exists only from API 23, so the version check must come first.
 */
object OverlayPermissionUtil {
    /** Before Android 6 the overlay permission is granted at install. */
    fun hasPermission(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)
}

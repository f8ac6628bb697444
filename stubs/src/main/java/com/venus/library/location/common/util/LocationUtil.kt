// Stands in for the location library's LocationUtil: GPS switch state and the location permissions.
package com.venus.library.location.common.util

import android.Manifest
import android.content.Context
import android.os.Build
import com.venus.library.util.app.AppHelper

object LocationUtil {

    fun gpsIsOpen(context: Context): Boolean = AppHelper.getGpsState(context)

    /** The permissions location needs; [background] adds background location (Android 10 and later). */
    fun setupPermissions(background: Boolean): Array<String> {
        val permissions = mutableListOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        if (background && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        }
        return permissions.toTypedArray()
    }
}

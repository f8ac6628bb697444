// Stands in for the permission library's ManuallyPermission: opens the system settings screens.
package com.venus.library.permission.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

object ManuallyPermission {

    fun gotoLocationSetting(activity: Activity) {
        activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    fun gotoAppDetailSettingIntent(activity: Activity) {
        activity.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        )
    }
}

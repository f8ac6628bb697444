/*
 * Asks for location, storage and audio permissions before work that depends on them, and shows
 * dialogs pointing the user to system settings when asking again would not help. Both public entry
 * points first check that GPS is on, since `showGpsDialogIfClosed` stops the flow while it is off.
 * They then hand the request to `PermissionManager` and react in its grant and deny callbacks. A
 * grant that includes fine location posts true to `DrawLiveData.gpsLiveData` and then runs the
 * caller's callback. Screens listed by `getIgnoredActivityNames` are skipped by
 * `requestLocationPermission` only.
 */
package com.fenrano.api

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.annotation.RequiresApi
import com.torsavio.module.basecommon.utils.location.DrawLiveData
import com.torsavio.module.business.R
import com.torsavio.module.business.ui.activity.SplashActivity
import com.torsavio.module.business.webview.WebViewActivity
import com.venus.library.baselibrary.utils.RouterUtil
import com.venus.library.location.common.util.LocationUtil
import com.venus.library.permission.PermissionActivity
import com.venus.library.permission.PermissionManager
import com.venus.library.permission.utils.ManuallyPermission
import com.venus.library.recoder.ui.dialog.RecorderPermissionDialog
import com.venus.library.takephoto.TakePhotoActivity
import com.venus.library.tts.SpeechManager
import com.venus.library.tts.config.Scene

object LocationPermissionHelper {

    /**
     * Returns true after showing the settings dialog when GPS is off, so callers return at once
     * and never run their callback in that case. The cancel action is empty, so cancelling only
     * closes the dialog.
     */
    private fun showGpsDialogIfClosed(activity: Activity): Boolean {
        if (!LocationUtil.gpsIsOpen(activity)) {
            val content = activity.getString(R.string.str_gps_per_hint)
            val sure = activity.getString(R.string.btn_go_setting)
            val cancel = activity.getString(R.string.btn_cancel)
            PermissionDialogs.showPermissionDialog(activity, content, sure, cancel, {
                ManuallyPermission.gotoLocationSetting(activity)
            }, {

            })
            return true
        }
        return false
    }

    //没有授权界面
    fun getIgnoredActivityNames(): Array<String> {
        // Matching uses simple class names, so any activity whose simple name equals one of these
        // is ignored, whatever its package. The result also includes every name from
        // `getPermissionActivityNames`.
        return arrayOf(
            RouterUtil.getPostcard("/login/mobile").destination.simpleName,
            RouterUtil.getPostcard("/login/code").destination.simpleName,
            RouterUtil.getPostcard("/login/register").destination.simpleName,
            SplashActivity::class.java.simpleName,
            WebViewActivity::class.java.simpleName
        ) + getPermissionActivityNames()
    }

    /**
     * These screens are themselves part of asking for permissions, so `getIgnoredActivityNames`
     * adds them to its list.
     */
    fun getPermissionActivityNames(): Array<String> {
        return arrayOf(
            PermissionActivity::class.java.simpleName,
            TakePhotoActivity::class.java.simpleName
        )
    }

    /**
     * 是否为显示申请弹窗的界面
     */
    fun isPermissionActivity(activity: Activity): Boolean {
        // Compares by simple name, as `isIgnoredActivity` does.
        return getPermissionActivityNames().contains(activity.javaClass.simpleName)
    }

    /**
     * 没有授权界面
     */
    fun isIgnoredActivity(activity: Activity): Boolean {
        return getIgnoredActivityNames().contains(activity.javaClass.simpleName)
    }

    /**
     * Returns without calling `function` when the activity is null, when it is an ignored screen,
     * or when GPS is off. In every other case `function` runs either now or later from the grant
     * callback.
     */
    fun requestLocationPermission(activity: Activity?, function: (() -> Unit)? = null) {
        if (activity == null) {
            return
        }
        if (isIgnoredActivity(activity)) {
            return
        }
        if (showGpsDialogIfClosed(activity)) {
            return
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Asks for only the first permission in this list that is not yet granted. For
            // example, if the first entry is granted and the second is not, only the second is
            // requested. Any later entries are left for a later call.
            val permissionList = LocationUtil.setupPermissions(false)
            for (permission in permissionList) {
                if (activity.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    requestSinglePermission(activity, permission, function)
                    return
                }
            }
        }
        // Reached below API 23, or when every listed permission is already granted. It posts false
        // here, unlike the true posted after a fresh grant, and then calls `function`
        // synchronously.
        DrawLiveData.instance.gpsLiveData.postValue(false)
        if (function != null) {
            function()
        }
    }

    /**
     * `shouldShowRequestPermissionRationale` and runtime permission requests need API 23, which is
     * why every caller checks the SDK level first.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private fun requestSinglePermission(
        activity: Activity,
        permission: String,
        function: (() -> Unit)?
    ) {
        PermissionManager.getInstance().requestPermission(activity, permission) {
            onGranted {
                // Re-checks fine location itself rather than `permission`. The callback therefore
                // runs only when fine location is held once the grant is reported.
                if (activity.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED
                ) {
                    DrawLiveData.instance.gpsLiveData.postValue(true)
                    function?.let {
                        it()
                    }
                }
            }
            onDenied { perPairs ->
                perPairs.forEach {
                    if (it.first == permission) {
                        // After a denial, a false rationale means asking again would show nothing,
                        // so the only useful path is the app's settings page. A true rationale
                        // leaves the denial silent.
                        if (!activity.shouldShowRequestPermissionRationale(permission)) {
                            val content = activity.getString(R.string.str_location_per_hint)
                            val sure = activity.getString(R.string.btn_go_setting)
                            val cancel = activity.getString(R.string.btn_cancel)
                            PermissionDialogs.showPermissionDialog(activity, content, sure, cancel, {
                                ManuallyPermission.gotoAppDetailSettingIntent(activity)
                            }, {

                            })
                        }
                    }
                }
            }
        }
    }

    /**
     * Unlike `requestLocationPermission`, this does not check for ignored screens. It also does
     * not skip permissions that are already granted, but passes all three to `PermissionManager`
     * in one request.
     */
    fun requestBasicPermissions(
        activity: Activity,
        showRecorderDialog: Boolean,
        function: (() -> Unit)? = null
    ) {
        if (showGpsDialogIfClosed(activity)) {
            return
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below API 23 nothing is requested. This posts false and runs `function`, just as the
            // all-granted path of `requestLocationPermission` does.
            DrawLiveData.instance.gpsLiveData.postValue(false)
            function?.let {
                it()
            }
            return
        }
        requestPermissions(
            activity, arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO
            ), showRecorderDialog,function
        )
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun requestPermissions(
        activity: Activity,
        permissions: Array<String>,
        showRecorderDialog: Boolean,
        function: (() -> Unit)?
    ) {
        PermissionManager.getInstance().requestPermission(activity, permissions) {
            // `function` depends only on fine location being granted. Storage or audio may still
            // be missing when it runs.
            onGranted {
                if (activity.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED
                ) {
                    DrawLiveData.instance.gpsLiveData.postValue(true)
                    function?.let {
                        it()
                    }
                }
            }
            onDenied { perPairs ->
                perPairs.forEach {
                    // Each denied permission is handled on its own. Denying both location and
                    // storage with "don't ask again" can therefore open two settings dialogs, one
                    // after the other.
                    when (it.first) {
                        Manifest.permission.ACCESS_FINE_LOCATION -> {
                            if (!activity.shouldShowRequestPermissionRationale(it.first)) {
                                val content = activity.getString(R.string.str_location_per_hint)
                                val sure = activity.getString(R.string.btn_go_setting)
                                val cancel = activity.getString(R.string.btn_cancel)
                                PermissionDialogs.showPermissionDialog(
                                    activity,
                                    content,
                                    sure,
                                    cancel,
                                    {
                                        ManuallyPermission.gotoAppDetailSettingIntent(activity)
                                    },
                                    {

                                    }
                                )
                            }
                        }
                        Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                            if (!activity.shouldShowRequestPermissionRationale(it.first)) {
                                val content = activity.getString(R.string.str_storage_per_hint)
                                val sure = activity.getString(R.string.btn_go_setting)
                                val cancel = activity.getString(R.string.btn_cancel)
                                PermissionDialogs.showPermissionDialog(activity, content, sure, cancel, {
                                    ManuallyPermission.gotoAppDetailSettingIntent(activity)
                                }, {

                                })
                            }
                        }
                        // A denied audio permission always speaks the hint, whatever the rationale
                        // state. The recorder dialog that links to the app settings appears only
                        // when the caller passes `showRecorderDialog` as true.
                        Manifest.permission.RECORD_AUDIO -> {
                            val text_hint = activity.getString(R.string.str_desc_of_recorder_permission)
                            SpeechManager.speak(text_hint, Scene.Application, 1)
                            if (showRecorderDialog) {
                                RecorderPermissionDialog.Builder(activity)
                                        .setCanCancel(true)
                                        .setListener {
                                            ManuallyPermission.gotoAppDetailSettingIntent(activity)
                                        }
                                        .build().show()
                            }
                        }
                    }
                }
            }
        }
    }

}

/*
 * Runs a single app-wide location tracking session and watches it for trouble. start checks that
 * GPS is on and permissions are granted, then asks LocationManager for updates. Each good fix goes
 * through handleLocation, which fills a missing city code, filters it against the cached fix, then
 * caches it, sends it to TcpUtil, broadcasts signal quality and posts it to LiveData. Repeated
 * failures, a long run of identical fixes, or a cached fix older than a minute all lead to
 * restartLocationDelayed. The helper is its own LifecycleOwner, and its timers are bound to
 * ON_DESTROY.
 */
package com.torsavio.module.basecommon.utils.location

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import com.fenrano.api.CacheModel
import com.fenrano.api.LocationUtils
import com.fenrano.api.PermissionDialogs
import com.torsavio.module.basecommon.R
import com.torsavio.module.basecommon.constant.Constant
import com.torsavio.module.basecommon.tcp.TcpUtil
import com.venus.library.baselibrary.base.BaseApplication
import com.venus.library.http.extens.async
import com.venus.library.http.extens.bindLifecycle
import com.venus.library.http.util.VenusTimeManager
import com.venus.library.location.amap.LocationManager
import com.venus.library.location.common.entity.VenusLocation
import com.venus.library.location.common.util.LocationUtil
import com.venus.library.log.LogUtil
import com.venus.library.permission.PermissionManager
import com.venus.library.permission.utils.ManuallyPermission
import com.venus.library.util.app.ActivityLifecycleManager
import com.venus.library.util.device.RomUtil
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 定位管理
 */
class LocationHelper : LifecycleOwner {
    private val TAG = "LocationHelper"
    private var lifecycleRegistry: LifecycleRegistry

    /**
     * Consecutive failure callbacks; reset by every fix reaching handleLocation and after each
     * restart triggered by onLocationFailed.
     */
    private var failCount = 0
    /**
     * Run length of fixes whose latitude, longitude and locationTime all equal the cached fix.
     */
    private var sameLocationCount = 0
    /**
     * Cleared when GPS is off, a permission is missing, an error dialog is shown, or destroy()
     * runs, so the next start(false) goes through.
     */
    private var started = false
    /**
     * Kept so a new start disposes the old interval instead of running two.
     */
    private var staleCheckTimer: Disposable? = null

    init {
        lifecycleRegistry = LifecycleRegistry(this)
        // observeForever keeps this observer for the helper's whole life; each posted Boolean is
        // passed to start as force, so true requests again even while started.
        DrawLiveData.instance.gpsLiveData.observeForever(Observer<Boolean> {
            start(it)
        })
        create()
    }

    private fun showPermissionSettingDialog() {
        val context = ActivityLifecycleManager.getForegroundActivity() ?: return
        PermissionDialogs.showPermissionDialog(
            context,
            context.getString(R.string.str_location_per_hint),
            context.getString(R.string.btn_go_setting),
            context.getString(R.string.btn_cancel),
            { ManuallyPermission.gotoAppDetailSettingIntent(context) },
            {}
        )
    }

    /**
     * Runs once per minute until ON_DESTROY; each call to start replaces the previous timer.
     */
    private fun startStaleCheckTimer() {
        staleCheckTimer?.dispose()
        staleCheckTimer = Observable.interval(1L, TimeUnit.MINUTES)
            .async()
            .bindLifecycle(this, Lifecycle.Event.ON_DESTROY)
            .subscribe {
                checkStaleLocation()
            }
    }

    private fun checkStaleLocation() {
        val cached = CacheModel.instance.location
        // Example: a fix cached at server time T restarts tracking on the first tick after
        // T+60000; with no cached fix nothing happens.
        if (cached != null && VenusTimeManager.INSTANCE.getServerTime() - cached.deviceTime > STALE_LOCATION_MS) {
            restartLocationDelayed()
        }
    }

    private fun restartLocationDelayed() {
        // Updates stop at once, and requestLocation(false) runs three seconds later, preferring
        // the foreground activity as context.
        stopLocationUpdates()
        Observable.just(1)
            .delay(3, TimeUnit.SECONDS)
            .async()
            .bindLifecycle(this, Lifecycle.Event.ON_DESTROY)
            .subscribe {
                requestLocation(false)
            }
    }

    private fun showOpenLocationDialog() {
        val context = ActivityLifecycleManager.getForegroundActivity() ?: return
        PermissionDialogs.showPermissionDialog(
            context,
            context.getString(R.string.str_location_per_hint),
            context.getString(R.string.btn_open),
            context.getString(R.string.btn_cancel),
            {
                // The result callback is empty, so granting here does not restart tracking.
                PermissionManager.getInstance()
                    .requestPermission(context, "android.permission.ACCESS_FINE_LOCATION") {}
            },
            {}
        )
    }

    private fun showGpsSettingDialog() {
        val context = ActivityLifecycleManager.getForegroundActivity() ?: return
        PermissionDialogs.showPermissionDialog(
            context,
            context.getString(R.string.str_gps_per_hint),
            context.getString(R.string.btn_go_setting),
            context.getString(R.string.btn_cancel),
            { ManuallyPermission.gotoLocationSetting(context) },
            {}
        )
    }

    fun destroy() {
        // ON_DESTROY is sent first so subscriptions bound to it see the event before updates stop.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        stopLocationUpdates()
        started = false
    }

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    private fun stopLocationUpdates() {
        LocationManager.getInstance().stopLocation()
    }

    fun create() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    /**
     * Synchronized because the GPS LiveData observer and direct callers may both start tracking;
     * without force, repeated calls do nothing while started is true. A start after destroy()
     * creates the lifecycle again, so the next destroy() disposes this start's timers.
     */
    @Synchronized
    fun start(force: Boolean = false) {
        // Example: with started true, start() does nothing, while start(true) requests again and
        // replaces the stale-check timer.
        if (!started || force) {
            create()
            started = true
            requestLocation(force)
            startStaleCheckTimer()
        }
    }

    /**
     * Same check as checkStaleLocation, but with a caller-chosen threshold in milliseconds.
     */
    fun restartIfStale(timeThreshold: Long) {
        val cached = CacheModel.instance.location
        if (cached != null && VenusTimeManager.INSTANCE.getServerTime() - cached.deviceTime > timeThreshold) {
            restartLocationDelayed()
        }
    }

    private fun sendGpsSignalBroadcast(gpsAccuracyBad: Boolean) {
        val context = BaseApplication.getAppContext()
        val intent = Intent().apply {
            setAction(Constant.BroadcastActions.gpsSignalAction)
            // Receivers get 4 when gpsAccuracyBad is true and 3 otherwise.
            putExtra("gps", if (gpsAccuracyBad) 4 else 3)
        }
        context.sendBroadcast(intent)
    }

    private fun handleLocation(location: VenusLocation) {
        failCount = 0
        // A fix without a city code takes the cached fix's code when that is non-empty, otherwise
        // CacheModel's current city code.
        if (location.cityCode.isNullOrEmpty()) {
            val cached = CacheModel.instance.location
            location.cityCode = if (!cached?.cityCode.isNullOrEmpty()) {
                cached!!.cityCode
            } else {
                CacheModel.instance.getCurrentCity().cityCode
            }
        }
        val cached = CacheModel.instance.location
        if (cached != null) {
            // Example: cached at device time 10000 and new at 11500 gives 1500, below 2000, so the
            // fix is dropped and neither the counter nor the cache changes.
            if (location.deviceTime - cached.deviceTime < MIN_LOCATION_GAP_MS) {
                return
            }
            if (location.latitude == cached.latitude &&
                location.longitude == cached.longitude &&
                location.locationTime == cached.locationTime
            ) {
                sameLocationCount++
            } else {
                sameLocationCount = 0
            }
            // The 61st identical fix in a row restarts tracking and is not cached, sent or posted;
            // the counter starts over.
            if (sameLocationCount > MAX_SAME_LOCATION_COUNT) {
                restartLocationDelayed()
                sameLocationCount = 0
                return
            }
        }
        try {
            // A failure here is swallowed, leaving mark unchanged, so the fix is still delivered.
            location.mark = PositionTool.computePosition(location)
        } catch (_: Exception) {
        }
        CacheModel.instance.location = location
        LogUtil.e("CacheModel.instance.location = $location")
        TcpUtil.getInstance().addLocation(location)
        sendGpsSignalBroadcast(location.gpsAccuracyBad)
        DrawLiveData.instance.locationLiveData.postValue(location)
    }

    private fun onLocationFailed(error: Int) {
        LogUtil.e(TAG, "locationFail error = $error")
        // The 21st failure without a good fix in between restarts tracking and resets the count.
        failCount++
        if (failCount > MAX_FAIL_COUNT) {
            restartLocationDelayed()
            failCount = 0
        }
    }

    private fun requestLocation(force: Boolean) {
        // Forced starts use the application context; others use the foreground activity when one
        // exists.
        val context: Context = if (force) {
            BaseApplication.getAppContext()
        } else {
            ActivityLifecycleManager.getForegroundActivity()
                ?: BaseApplication.getAppContext()
        }
        val appContext = context.applicationContext

        // With GPS off, or any permission from setupPermissions(false) missing, started is cleared
        // and nothing is requested.
        if (!LocationUtil.gpsIsOpen(context)) {
            started = false
            return
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permissions = LocationUtil.setupPermissions(false)
            for (perm in permissions) {
                if (context.checkCallingOrSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                    started = false
                    return
                }
            }
        }

        // Updates arrive through onLocationChanged every LOCATION_INTERVAL_MS.
        LocationManager.getInstance()
            .mockEnable(false)
            .requestLocationInterval(context, LOCATION_INTERVAL_MS) {
                onLocationChanged { resultType, location ->
                    when (resultType) {
                        // Result 0 with a fix goes to handleLocation; -1, -2 and -3 each show a
                        // dialog and clear started without stopping updates; any other code counts
                        // as a failure.
                        0 ->
                            if (location != null) handleLocation(location)
                        -1 -> {
                            showGpsSettingDialog()
                            started = false
                        }
                        -2 -> {
                            showOpenLocationDialog()
                            started = false
                        }
                        -3 -> {
                            showPermissionSettingDialog()
                            started = false
                        }
                        1 ->
                            onLocationFailed(resultType)
                        else -> onLocationFailed(resultType)
                    }
                    // Runs after every callback whatever its result type, using the application
                    // context.
                    if (RomUtil.isHuawei()) {
                        LocationUtils.hookHuaweiWifiRttThrottle(appContext)
                    }
                }
            }
    }

    companion object {
        /**
         * At the 3000 ms pace, fixes clear the 2000 ms gap check in handleLocation; callbacks
         * arriving sooner do not.
         */
        const val LOCATION_INTERVAL_MS = 3000L
        private const val MIN_LOCATION_GAP_MS = 2000L
        private const val STALE_LOCATION_MS = 60000
        private const val MAX_FAIL_COUNT = 20
        private const val MAX_SAME_LOCATION_COUNT = 60

        /**
         * Creating the instance registers the GPS observer and moves the lifecycle to CREATED.
         */
        @JvmStatic
        val instance: LocationHelper by lazy { LocationHelper() }
    }
}

package com.fenrano.api

import android.content.Context
import com.venus.library.location.common.entity.VenusLocation
import com.venus.library.log.LogUtil

object LocationUtils {
    private const val TAG = "LocationUtils"

    /** The error sent with the coordinates: the fix's accuracy radius in metres. */
    fun getLocationError(location: VenusLocation): Float = location.accuracy

    /**
     * Called after each location callback on Huawei devices only. The stand-in location provider
     * has no Wi-Fi RTT scanning to throttle, so this only records the call.
     */
    fun hookHuaweiWifiRttThrottle(context: Context) {
        // Logs the package name only; the context is not kept.
        LogUtil.i(TAG, "hookHuaweiWifiRttThrottle ${context.packageName}")
    }
}

// Stands in for the AMap-based location library: hands on to android.location.LocationManager.
package com.venus.library.location.amap

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import com.venus.library.location.common.entity.VenusLocation
import android.location.LocationManager as SystemLocationManager

/**
 * Result codes given to onLocationChanged: 0 a fix; -1 the GPS provider is off; -2 fine location
 * is not granted; -3 the system refused the update request (SecurityException); 1 a fix was
 * refused because it came from a mock provider while mock fixes are disabled.
 * Everything is delivered on the main thread.
 */
class LocationManager private constructor() {

    class Callbacks {
        internal var changed: ((Int, VenusLocation?) -> Unit)? = null

        fun onLocationChanged(block: (resultType: Int, location: VenusLocation?) -> Unit) {
            changed = block
        }
    }

    private inner class Request(val manager: SystemLocationManager, val callbacks: Callbacks) {
        val listeners = ArrayList<LocationListener>()

        fun report(resultType: Int, location: VenusLocation?) {
            val deliver = Runnable {
                if (current === this@Request) callbacks.changed?.invoke(resultType, location)
            }
            if (Looper.myLooper() == Looper.getMainLooper()) deliver.run() else mainHandler.post(deliver)
        }

        fun removeUpdates() {
            listeners.forEach { manager.removeUpdates(it) }
            listeners.clear()
        }
    }

    private inner class FixListener(private val request: Request) : LocationListener {
        override fun onLocationChanged(location: Location) {
            @Suppress("DEPRECATION")
            if (location.isFromMockProvider && !mockAllowed) {
                request.report(MOCK_REFUSED, null)
            } else {
                request.report(FIX, toVenusLocation(location))
            }
        }

        override fun onProviderDisabled(provider: String) {
            if (provider == SystemLocationManager.GPS_PROVIDER) request.report(GPS_OFF, null)
        }
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    private var mockAllowed = false
    private var current: Request? = null

    fun mockEnable(enable: Boolean): LocationManager {
        mockAllowed = enable
        return this
    }

    /** Replaces any running request with updates from the GPS and network providers. */
    fun requestLocationInterval(context: Context, intervalMs: Long, block: Callbacks.() -> Unit) {
        stopLocation()
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as SystemLocationManager
        val request = Request(manager, Callbacks().apply(block))
        current = request
        if (!manager.isProviderEnabled(SystemLocationManager.GPS_PROVIDER)) {
            request.report(GPS_OFF, null)
            return
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED
        ) {
            request.report(NO_PERMISSION, null)
            return
        }
        try {
            val providers = manager.allProviders
            for (provider in listOf(SystemLocationManager.GPS_PROVIDER, SystemLocationManager.NETWORK_PROVIDER)) {
                if (provider !in providers) continue
                val listener = FixListener(request)
                manager.requestLocationUpdates(provider, intervalMs, 0f, listener, Looper.getMainLooper())
                request.listeners.add(listener)
            }
        } catch (e: SecurityException) {
            request.removeUpdates()
            request.report(REFUSED, null)
        }
    }

    fun stopLocation() {
        val request = current ?: return
        current = null
        request.removeUpdates()
    }

    private fun toVenusLocation(fix: Location) = VenusLocation().apply {
        latitude = fix.latitude
        longitude = fix.longitude
        deviceTime = System.currentTimeMillis()
        locationTime = fix.time
        accuracy = fix.accuracy
        provider = fix.provider
        speed = fix.speed
        bearing = fix.bearing
        gpsAccuracyBad = !fix.hasAccuracy() || fix.accuracy > BAD_ACCURACY_METERS
    }

    companion object {
        private const val FIX = 0
        private const val GPS_OFF = -1
        private const val NO_PERMISSION = -2
        private const val REFUSED = -3
        private const val MOCK_REFUSED = 1
        private const val BAD_ACCURACY_METERS = 50f

        private val instance = LocationManager()

        @JvmStatic
        fun getInstance(): LocationManager = instance
    }
}

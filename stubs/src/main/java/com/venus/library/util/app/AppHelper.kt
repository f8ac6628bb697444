// Stands in for the util library's AppHelper: the device's location provider switches.
package com.venus.library.util.app

import android.content.Context
import android.location.LocationManager

object AppHelper {

    @JvmStatic
    fun getGpsState(context: Context): Boolean = locationManager(context).isProviderEnabled(LocationManager.GPS_PROVIDER)

    @JvmStatic
    fun getNetLocationState(context: Context): Boolean =
        locationManager(context).isProviderEnabled(LocationManager.NETWORK_PROVIDER)

    private fun locationManager(context: Context) =
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
}

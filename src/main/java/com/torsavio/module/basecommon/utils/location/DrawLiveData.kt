package com.torsavio.module.basecommon.utils.location

import androidx.lifecycle.MutableLiveData
import com.venus.library.location.common.entity.VenusLocation

/**
 * Shared live data of location tracking: gpsLiveData (true after a location permission grant)
 * starts LocationHelper, and locationLiveData carries each accepted fix.
 */
class DrawLiveData private constructor() {
    val gpsLiveData = MutableLiveData<Boolean>()
    val locationLiveData = MutableLiveData<VenusLocation>()

    companion object {
        // One shared instance for all observers, created on first use.
        val instance: DrawLiveData by lazy { DrawLiveData() }
    }
}

package com.torsavio.module.basecommon.utils.location

import android.location.Location
import com.fenrano.api.CacheModel
import com.venus.library.location.common.entity.VenusLocation

object PositionTool {
    /**
     * MARK_NORMAL and MARK_DRIFT are the two values computePosition returns.
     */
    const val MARK_NORMAL = 0
    const val MARK_DRIFT = 1

    /** Faster than this (about 200 km/h) from the previous fix, a fix is taken as a drift. */
    private const val MAX_SPEED_MPS = 55f

    /**
     * Marks a fix against the cached previous one (LocationHelper calls this before caching it):
     * MARK_DRIFT when reaching it would need an impossible speed, else MARK_NORMAL.
     */
    fun computePosition(location: VenusLocation): Int {
        // With no cached fix there is nothing to compare, so the fix counts as normal.
        val last = CacheModel.instance.location ?: return MARK_NORMAL
        val seconds = (location.locationTime - last.locationTime) / 1000f
        // A fix no later than the cached one cannot give a speed, so it passes as normal.
        if (seconds <= 0f) {
            return MARK_NORMAL
        }
        val distance = FloatArray(1)
        Location.distanceBetween(last.latitude, last.longitude, location.latitude, location.longitude, distance)
        // Example: 150 m in 2 s is 75 m/s, above 55, so MARK_DRIFT; 100 m in 2 s is 50 m/s, so
        // MARK_NORMAL.
        return if (distance[0] / seconds > MAX_SPEED_MPS) MARK_DRIFT else MARK_NORMAL
    }
}

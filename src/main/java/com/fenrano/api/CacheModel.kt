/*
 * Setting location stores the fix and remembers its city code only when that code is non-empty.
 * getCurrentCity uses the current fix's code and falls back to the last non-empty one.
 */
package com.fenrano.api

import com.venus.library.location.common.entity.VenusLocation

/**
 * The last location fix that LocationHelper accepted, and the last city code seen.
 */
class CacheModel private constructor() {
    private var lastCityCode: String? = null

    var location: VenusLocation? = null
        set(value) {
            field = value
            val cityCode = value?.cityCode
            if (!cityCode.isNullOrEmpty()) {
                lastCityCode = cityCode
            }
        }

    fun getCurrentCity(): City {
        val cityCode = location?.cityCode
        // An empty code after a fix with 310100 still gives 310100; before any code has been seen,
        // cityCode is null.
        return City(if (cityCode.isNullOrEmpty()) lastCityCode else cityCode)
    }

    class City(val cityCode: String?)

    companion object {
        val instance: CacheModel by lazy { CacheModel() }
    }
}

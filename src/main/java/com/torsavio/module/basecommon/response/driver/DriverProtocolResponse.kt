package com.torsavio.module.basecommon.response.driver

import java.io.Serializable

/** A protocol the driver must accept; it travels as a route extra, hence Serializable. */
class DriverProtocolResponse(
    var id: Int? = null,
    var title: String? = null,
    var url: String? = null,
    var granted: Boolean? = null
) : Serializable {
    /**
     * A null granted counts as not granted, the same as false.
     */
    fun hasGranted(): Boolean = granted == true
}

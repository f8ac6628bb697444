/*
 * Holds numeric response codes as compile-time constants, read as
 * ResponseCodes.ResponseCodeValues.responseCode102006.
 */
package com.torsavio.module.basecommon.constant

interface ResponseCodes {
    interface ResponseCodeValues {
        companion object {
            const val responseCode102006 = 102006

            const val responseCode102007 = 102007

            const val responseCode102008 = 102008
        }
    }
}

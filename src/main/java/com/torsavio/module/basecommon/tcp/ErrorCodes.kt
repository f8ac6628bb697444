/*
 * Fixed integer codes kept as compile-time constants: each of 101 to 105 has a negative
 * counterpart, and the negative set also holds -106, -111, -112 and -999.
 */
package com.torsavio.module.basecommon.tcp

class ErrorCodes {
    /**
     * Callers reach these through the interface name, as in
     * ErrorCodes.ErrorCodeConstants.ERROR_CODE_101, because the companion object belongs to the
     * interface.
     */
    interface ErrorCodeConstants {
        companion object {
            const val ERROR_CODE_MINUS_104 = -104
            const val ERROR_CODE_MINUS_105 = -105
            const val ERROR_CODE_MINUS_101 = -101
            const val ERROR_CODE_MINUS_112 = -112
            const val ERROR_CODE_MINUS_999 = -999
            const val ERROR_CODE_101 = 101
            const val ERROR_CODE_105 = 105
            const val ERROR_CODE_104 = 104
            const val ERROR_CODE_MINUS_103 = -103
            const val ERROR_CODE_MINUS_102 = -102
            const val ERROR_CODE_102 = 102
            const val ERROR_CODE_MINUS_106 = -106

            const val ERROR_CODE_103 = 103
            const val ERROR_CODE_MINUS_111 = -111
        }
    }
}

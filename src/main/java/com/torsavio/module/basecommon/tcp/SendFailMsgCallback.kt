/*
 * Receives the outcome code of resentFailMsg, which passes one of these three constants.
 */
package com.torsavio.module.basecommon.tcp

interface SendFailMsgCallback {
    fun onResult(code: Int)

    companion object {
        const val RESULT_SUCCESS = 1

        const val RESULT_FAILED = -1

        const val RESULT_ABORTED = -2
    }
}

/*
 * Holds the description texts for audio-recording and phone-call events as string constants.
 */
package com.torsavio.module.basecommon.log

interface AudioMessages {

    companion object {
        /**
         * Several values repeat the desc strings in AppEventType and PhoneCallEvent word for word,
         * so editing only one side makes them differ.
         */
        const val RECORDER_INTERRUPT = "录音中断"
        const val RECORDER_RESUME = "录音恢复"
        const val MIC_OCCUPIED_BY_CALL = "TM被占用,正在通话中"
        const val EXIT_APP = "退出APP"
        const val PHONE_CALL = "通话事件"
        const val MIC_OCCUPIED_BY_OTHER_APP = "其他语音应用占用音频输入"
        const val PHONE_OFFHOOK = "通话中"
        const val RECORDER_START = "录音开始"
        const val RECORD_FAILED_UNKNOWN = "录音失败，原因未知(未在通话中，也没有检测到MIC被占用)"
        const val PHONE_RINGING = "电话铃响了"
        const val RECORDER_STOP = "录音停止"
        const val PHONE_IDLE = "电话被挂起或者空闲"
        const val RECORDER_EXCEPTION = "录音异常"
    }
}

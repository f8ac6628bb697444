package com.fenrano.api

import com.torsavio.module.basecommon.log.AppEventType
import com.torsavio.module.basecommon.tasks.AudioRecorderMonitor

/**
 * Start and stop of the trip recorder. Audio capture itself is a stand-in, so this keeps whether
 * it records and logs each change as an app event.
 */
object RecorderController {
    /**
     * Volatile so a read from any thread sees the last change.
     */
    @Volatile
    var isRecording = false
        private set

    fun start() {
        // A repeated start or stop logs nothing, so each event marks a real change.
        if (isRecording) {
            return
        }
        isRecording = true
        AudioRecorderMonitor.record(AppEventType.RECORDER_START)
    }

    fun stop() {
        if (!isRecording) {
            return
        }
        isRecording = false
        AudioRecorderMonitor.record(AppEventType.RECORDER_STOP)
    }
}

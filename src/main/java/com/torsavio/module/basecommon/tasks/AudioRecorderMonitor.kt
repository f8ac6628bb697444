package com.torsavio.module.basecommon.tasks

import android.app.Activity
import android.content.Context
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import com.aliyun.sls.android.producer.Log
import com.fenrano.api.DriverStatusManager
import com.fenrano.api.LogItem
import com.fenrano.api.RecorderController
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.log.AppEventLogItem
import com.torsavio.module.basecommon.log.AppEventType
import com.torsavio.module.basecommon.log.AudioMessages
import com.torsavio.module.basecommon.log.PhoneCallEvent
import com.torsavio.module.basecommon.request.AppEventRequest
import com.venus.library.http.util.VenusTimeManager
import com.venus.library.log.LogUtil
import com.venus.library.util.app.ActivityLifecycleManager

/**
 * Logs the recorder's events and the phone calls that interrupt it, as app event log items for
 * the current order. The backend has no call that takes app events, so api is not used.
 */
object AudioRecorderMonitor {
    private const val TAG = "AudioRecorderMonitor"

    /**
     * Both are set together and only once listen succeeded, so a non-null listener means calls are
     * being followed.
     */
    private var telephonyManager: TelephonyManager? = null
    private var listener: PhoneStateListener? = null

    /** Set while a call holds the microphone during a recording. */
    private var interrupted = false

    fun start(api: LxApi, activity: Activity) {
        // A second start while calls are followed does nothing. After a SecurityException the
        // listener stays null, so a later start tries again.
        if (listener != null) {
            return
        }
        // The application context keeps the held manager from pinning the activity.
        val manager = activity.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val callListener = object : PhoneStateListener() {
            override fun onCallStateChanged(state: Int, phoneNumber: String?) {
                // The phone number is ignored; only the state is logged.
                onCallState(state)
            }
        }
        try {
            manager.listen(callListener, PhoneStateListener.LISTEN_CALL_STATE)
            telephonyManager = manager
            listener = callListener
        } catch (e: SecurityException) {
            // Without the phone state permission calls are not followed; recorder events still are.
            LogUtil.e(e)
        }
    }

    /**
     * Unregisters the listener with LISTEN_NONE and clears the interruption, so a later start
     * cannot log a resume for an earlier call. EXIT_APP is logged even if calls were never
     * followed.
     */
    fun stop() {
        listener?.let { telephonyManager?.listen(it, PhoneStateListener.LISTEN_NONE) }
        listener = null
        telephonyManager = null
        interrupted = false
        record(AppEventType.EXIT_APP)
    }

    private fun onCallState(state: Int) {
        // Any state other than ringing or off-hook is logged as idle.
        val event = when (state) {
            TelephonyManager.CALL_STATE_RINGING -> PhoneCallEvent.RINGING
            TelephonyManager.CALL_STATE_OFFHOOK -> PhoneCallEvent.OFFHOOK
            else -> PhoneCallEvent.IDLE
        }
        record(AppEventType.PHONE_CALL, event.desc)
        // The interruption is logged once per call, and only when a recording is running as the
        // call goes off-hook. Ringing alone does not interrupt.
        if (event == PhoneCallEvent.OFFHOOK && RecorderController.isRecording && !interrupted) {
            interrupted = true
            record(AppEventType.RECORDER_INTERRUPT, AudioMessages.MIC_OCCUPIED_BY_CALL)
        } else if (event == PhoneCallEvent.IDLE && interrupted) {
            interrupted = false
            record(AppEventType.RECORDER_RESUME)
        }
    }

    /** Logs one event; detail, when given, follows the event's description. */
    internal fun record(type: AppEventType, detail: String? = null) {
        val request = AppEventRequest(
            DriverStatusManager.getInstance().currentOrder?.orderNo,
            System.currentTimeMillis(),
            if (detail == null) type.desc else "${type.desc}:$detail"
        )
        val item = AppEventLogItem(request).apply {
            page = ActivityLifecycleManager.getForegroundActivity()?.javaClass?.simpleName
            // True whenever no activity is in the foreground.
            background = !ActivityLifecycleManager.isForeground
            serverTime = VenusTimeManager.INSTANCE.getServerTime().toString()
        }
        send(item)
    }

    /** The log service is a stand-in, so the filled record goes to the app's log. */
    private fun send(item: LogItem) {
        // The item fills a Log record, and its content goes to LogUtil under TAG.
        val record = Log()
        item.writeTo(record)
        LogUtil.i(TAG, item.logLevel(), item.logType(), record.getContent())
    }
}

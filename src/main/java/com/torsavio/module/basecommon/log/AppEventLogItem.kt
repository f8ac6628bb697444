/*
 * Wraps an app event request as an upload log entry: writeTo stores a JSON summary of the event
 * under "content" plus a separate serverTime field, marked as a normal-level audio-record log.
 */
package com.torsavio.module.basecommon.log

import com.aliyun.sls.android.producer.Log
import com.fenrano.api.LogItem
import com.fenrano.api.DriverStatusManager
import com.torsavio.module.basecommon.request.AppEventRequest
import com.venus.venus.logserver.constant.LogLevel
import com.venus.venus.logserver.constant.LogType
import org.json.JSONObject

class AppEventLogItem(val event: AppEventRequest) : LogItem {
    var serverTime: String? = null
    var page: String? = null
    var background = true

    override fun logLevel(): LogLevel = LogLevel.NORMAL

    override fun logType(): LogType = LogType.AUDIO_RECORD

    override fun toString(): String {
        val json = JSONObject()
        json.put("background", background)
        // The driver uid is read when toString runs, not when the item is built, so it reflects
        // the driver at serialization time.
        json.put("uid", DriverStatusManager.getInstance().getDriver().uid)
        json.put("page", page)
        json.put("orderNo", event.orderNo)
        json.put("eventTime", event.eventTime)
        json.put("eventDesc", event.eventDesc)
        return json.toString()
    }

    override fun writeTo(log: Log) {
        log.putContent("content", toString())
        log.putContent("serverTime", serverTime)
    }
}

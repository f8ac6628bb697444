package com.fenrano.api

import com.aliyun.sls.android.producer.Log
import com.venus.venus.logserver.constant.LogLevel
import com.venus.venus.logserver.constant.LogType

/**
 * One entry for the log service: its level and type, and how it fills a log record.
 */
interface LogItem {
    /**
     * Level and type are given apart from the record that writeTo fills.
     */
    fun logLevel(): LogLevel

    fun logType(): LogType

    fun writeTo(log: Log)
}

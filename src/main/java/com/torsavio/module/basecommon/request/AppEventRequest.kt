package com.torsavio.module.basecommon.request

/** One app event for the log service: the order it concerns, when it happened, what happened. */
class AppEventRequest(var orderNo: String? = null, var eventTime: Long = 0, var eventDesc: String? = null)

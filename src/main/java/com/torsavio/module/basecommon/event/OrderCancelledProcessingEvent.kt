package com.torsavio.module.basecommon.event

/** A cancelled order that matched the local current order, which has now been cleared. */
class OrderCancelledProcessingEvent(val orderNo: String?, val msg: String?, val orderStatus: Int)

package com.torsavio.module.basecommon.event

/** The server reports an order cancelled (TCP push, or the work-status query). */
class OrderCancelledEvent(val orderNo: String?, val msg: String?, val orderStatus: Int)

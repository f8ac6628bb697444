package com.torsavio.module.basecommon.response.order

/** The driver's current order; an empty orderNo means none. */
class OrderEntity(var orderNo: String = "", var orderStatus: Int? = null)

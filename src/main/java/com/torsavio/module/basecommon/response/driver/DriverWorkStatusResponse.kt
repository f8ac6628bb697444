package com.torsavio.module.basecommon.response.driver

/** status: 0 offline, 1 online, 2 on service (then orderNo and orderStatus name the order). */
class DriverWorkStatusResponse(
    var orderNo: String? = null,
    var status: Int? = null,
    var orderStatus: Int? = null
)

package com.fenrano.api

import com.torsavio.module.basecommon.response.driver.DriverWorkStatusResponse
import com.torsavio.module.basecommon.response.order.OrderEntity

object OrderConverter {

    /** The order that the work status response names (no order number gives an empty one). */
    fun fromDriverStatus(resp: DriverWorkStatusResponse): OrderEntity = OrderEntity().apply {
        // A null number becomes "", so orderNo stays non-null; an empty number means no order to
        // fetchOrderInfo.
        orderNo = resp.orderNo ?: ""
        orderStatus = resp.orderStatus
    }
}

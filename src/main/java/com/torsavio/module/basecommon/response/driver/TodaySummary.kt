package com.torsavio.module.basecommon.response.driver

/**
 * Today's order count and online minutes, defaulting to zero, and income text.
 */
class TodaySummary(var orderCount: Int = 0, var income: String? = null, var onlineMinutes: Int = 0)

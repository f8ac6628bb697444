/*
 * Whether health reporting is enabled, and its rule text; both nullable.
 */
package com.torsavio.module.basecommon.response.driver

class HealthReportRuleResponse(var enable: Boolean? = null, var rule: String? = null)

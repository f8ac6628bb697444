// Stands in for the covid report module's entry points (a module this app does not hold).
package com.venus.library.covid

import com.venus.library.baselibrary.utils.JumpUtil

fun JumpUtil.gotoReportEdit(again: Boolean, brandName: String) {
    gotoPath("/covid/report_edit", params = mapOf("again" to again, "brandName" to brandName))
}

fun JumpUtil.gotoReportResult() {
    gotoPath("/covid/report_result")
}

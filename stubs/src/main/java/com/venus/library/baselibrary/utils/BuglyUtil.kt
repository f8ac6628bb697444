// Stands in for Bugly crash reporting (not rebuilt): logs the report.
package com.venus.library.baselibrary.utils

import com.venus.library.log.LogUtil

object BuglyUtil {

    @JvmStatic
    fun e(tag: String, msg: String) {
        LogUtil.e("Bugly", "$tag: $msg")
    }
}

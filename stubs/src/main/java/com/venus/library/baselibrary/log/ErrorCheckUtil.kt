// Stands in for the base library's ErrorCheckUtil, an analytics check point (not rebuilt): logs it.
package com.venus.library.baselibrary.log

import com.venus.library.log.LogUtil

object ErrorCheckUtil {

    @JvmStatic
    fun check(tag: String, msg: String) {
        LogUtil.i("ErrorCheck", "$tag: $msg")
    }
}

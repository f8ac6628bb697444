// Stands in for the util library's RomUtil: which maker's system the device runs.
package com.venus.library.util.device

import android.os.Build

object RomUtil {

    @JvmStatic
    fun isHuawei(): Boolean = Build.MANUFACTURER.equals("huawei", ignoreCase = true)
}

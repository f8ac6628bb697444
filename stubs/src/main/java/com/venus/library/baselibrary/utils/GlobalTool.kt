// Stands in for the base library's GlobalTool: hands out the app's shared background executors.
package com.venus.library.baselibrary.utils

import com.venus.library.util.concurrent.GlobalExecutor
import java.util.concurrent.ExecutorService

object GlobalTool {

    /** The same executor as GlobalExecutor.getCPUExecutor([name]). */
    @JvmStatic
    fun getExecutor(name: String): ExecutorService = GlobalExecutor.getCPUExecutor(name)
}

/*
 * Converts dp to whole pixels with the app's screen density.
 */
package com.fenrano.api

import com.venus.library.baselibrary.base.BaseApplication

object DisplayUtil {
    /**
     * Adding 0.5 before truncation rounds: 1.5dp at density 3 gives 4.5 + 0.5, so 5.
     */
    fun dp2px(dp: Float): Int =
        (dp * BaseApplication.appContext.resources.displayMetrics.density + 0.5f).toInt()
}

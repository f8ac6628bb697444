// Stands in for Umeng analytics (not rebuilt): logs the event named by a string resource.
package com.venus.library.baselibrary.utils

import com.venus.library.baselibrary.base.BaseApplication
import com.venus.library.log.LogUtil

object UmengUtil {

    @JvmStatic
    fun stat(resId: Int) {
        LogUtil.i("Umeng", BaseApplication.appContext.getString(resId))
    }
}

// Stands in for the router library's JumpUtil: starts the screen a route path names.
package com.venus.library.baselibrary.utils

import android.content.Intent
import android.os.Bundle
import com.venus.library.baselibrary.base.BaseApplication

object JumpUtil {
    const val EXTRA_ROUTE_PATH = "route_path"

    /** [params] go in as String extras; [flag] and [flags] are added to FLAG_ACTIVITY_NEW_TASK. */
    fun gotoPath(
        path: String,
        flag: Int = 0,
        flags: List<Int>? = null,
        params: Map<String, Any?>? = null,
        bundleParams: Bundle? = null
    ) {
        val context = BaseApplication.appContext
        val intent = Intent(context, RouterUtil.getPostcard(path).destination)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or flag)
        flags?.forEach { intent.addFlags(it) }
        intent.putExtra(EXTRA_ROUTE_PATH, path)
        params?.forEach { (key, value) -> intent.putExtra(key, value?.toString()) }
        bundleParams?.let { intent.putExtras(it) }
        context.startActivity(intent)
    }
}

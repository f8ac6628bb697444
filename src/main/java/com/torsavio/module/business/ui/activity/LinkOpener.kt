package com.torsavio.module.business.ui.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.venus.library.baselibrary.utils.JumpUtil

/**
 * Opens what a tool or an ad points at: an in-app route (starting with "/") through JumpUtil, any
 * other link in whatever app views it.
 */
object LinkOpener {

    @JvmStatic
    fun openTool(context: Context, url: String?) {
        // Only a url starting with "/" is an in-app route for JumpUtil; null and every other url
        // go to openLink.
        if (url != null && url.startsWith("/")) {
            JumpUtil.gotoPath(url, params = emptyMap())
        } else {
            openLink(context, url)
        }
    }

    @JvmStatic
    fun openLink(context: Context, url: String?) {
        // A null or empty link opens nothing.
        if (url.isNullOrEmpty()) return
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}

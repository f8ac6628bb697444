// Stands in for the activity (campaign) module's Utils: opens a joined activity's detail page.
package com.venus.library.activity.utils

import android.content.Intent
import com.torsavio.module.basecommon.response.driver.JoinActivityResponse
import com.venus.library.baselibrary.base.BaseApplication
import standin.route.RouteStandInActivity

object Utils {

    fun jumpActivityDetail(bean: JoinActivityResponse) {
        val context = BaseApplication.appContext
        val intent = Intent(context, RouteStandInActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra("activityId", bean.activityId)
            .putExtra("title", bean.title)
            .putExtra("url", bean.url)
        context.startActivity(intent)
    }
}

/*
 * Handles app-wide EventBus events, each delivered on the main thread at priority 0: a
 * force-update event starts an update check on the visible activity, a URL report event is sent to
 * the report API, and a token-expired event ends the session and opens the login route. The token
 * flow runs in a fixed order: it clears notifications, logs out and turns off push before it shows
 * any dialog or redirects. The only shared state is the log tag.
 */
package com.torsavio.module.business.presenters

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.util.ArrayMap
import com.fenrano.api.PermissionDialogs
import com.fenrano.api.LocationPermissionHelper
import com.fenrano.api.SessionManager
import com.torsavio.module.basecommon.event.ForceUpdateEvent
import com.venus.library.appupdate.AppUpdate
import com.venus.library.baselibrary.base.BaseApplication
import com.venus.library.baselibrary.base.SkioActivity
import com.venus.library.baselibrary.event.TokenExpiredEvent
import com.venus.library.baselibrary.http.RequestUtil
import com.venus.library.baselibrary.http.exec
import com.venus.library.baselibrary.log.ErrorCheckUtil
import com.venus.library.baselibrary.utils.BuglyUtil
import com.venus.library.baselibrary.utils.JumpUtil
import com.venus.library.log.LogUtil
import com.venus.library.pushservice.AppPushManager
import com.venus.library.recoder.event.URLReportEvent
import com.venus.library.recoder.http.ApiManager
import com.venus.library.util.app.ActivityLifecycleManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object GlobalEventHandler {
    private var tag = "EventsHandler"

    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN, priority = 0)
    fun onForceUpdateEvent(event: ForceUpdateEvent?) {
        val isForeground = ActivityLifecycleManager.isForeground
        val topActivity = ActivityLifecycleManager.getForegroundActivity()
        // The safe calls keep this line from throwing when no activity is in front; for example,
        // it then reads "onForceUpdateEvent-false-null-null".
        val error =
            "onForceUpdateEvent-" + isForeground + "-" + (topActivity?.javaClass?.simpleName) + "-" + (topActivity?.isFinishing)
        LogUtil.i(tag, error)
        ErrorCheckUtil.check(tag, error)
        // The update check runs only for a foreground SkioActivity that is not finishing; in every
        // other case the event is only logged.
        if (isForeground && topActivity is SkioActivity) {
            if (!topActivity.isFinishing) {
                val appUpdate = AppUpdate.instance()
                appUpdate.checkUpdate(topActivity, false)
            }
        }
    }

    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN, priority = 0)
    fun onReportEvent(event: URLReportEvent) {
        LogUtil.i(tag, "onReportEvent,url =" + event.url + ",orderId=" + event.orderId + " ")
        val api = ApiManager.createReportApi()
        val map = ArrayMap<String, String?>()
        // The URL travels under the key "tape" in the request body built by RequestUtil.create.
        map["tape"] = event.url
        val request = RequestUtil.create(map)
        // The outcome is only logged, and a failed report is not retried.
        api!!
            .reportUrl(event.orderId, request)
            .exec(null, { onNext -> LogUtil.i(tag, "onReportEvent$onNext") }, { httpError
                ->
                LogUtil.i(tag, "httpError:" + httpError.msg)
            }, { apiException ->
                LogUtil.i(
                    tag,
                    "apiError:" + apiException.msg
                )
            })
    }

    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN, priority = 0)
    fun tokenExpired(event: TokenExpiredEvent) {

        // Once the session is logged out, any further expiry event returns here, so duplicate
        // events cause no second dialog or redirect.
        if (!SessionManager.instance.isLoggedIn()) {
            return
        }

        cancelNotifications()
        SessionManager.instance.logout()
        AppPushManager.turnOffPush(BaseApplication.getAppContext())

        if (event.needTips) {
            // The dialog needs a live activity to host it. The permission helper's activity names
            // are passed to the lookup.
            val lastAliveActivity = ActivityLifecycleManager.getLastAliveActivity(
                LocationPermissionHelper.getPermissionActivityNames().toList()
            )
            // If no activity is found, the case is reported through BuglyUtil and the user goes
            // straight to login without seeing the message.
            if (lastAliveActivity != null) {
                // A null event message falls back to the fixed default text, and the redirect
                // waits until the user confirms the dialog.
                PermissionDialogs.showConfirmDialog(
                    lastAliveActivity,
                    event.msg ?: "您的账号在其他设备登录，如有疑问，请联系客服。",
                    "知道了",
                ) {
                    redirectToLogin()
                }
            } else {
                BuglyUtil.e(tag,"tokenExpired getLastAliveActivity is null")
                redirectToLogin()
            }
        } else {
            redirectToLogin()
        }
    }

    private fun redirectToLogin() {
        // The route is opened with NEW_TASK, CLEAR_TOP and CLEAR_TASK flags, so it can start from
        // a non-activity context.
        JumpUtil.gotoPath(
            "/login/mobile",
            Intent.FLAG_ACTIVITY_CLEAR_TASK,
            listOf(Intent.FLAG_ACTIVITY_CLEAR_TOP, Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    private fun cancelNotifications() {
        // The application context works here even when no activity is alive.
        val notificationManager =
            BaseApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancelAll()
    }

}

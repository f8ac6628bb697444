// Stands in for the router library (ARouter-style): one table from route path to screen class.
package com.venus.library.baselibrary.utils

import com.dorrenor.module.personmodule.SelfTestActivity
import com.torsavio.module.business.ui.activity.MessageCenterActivity

import standin.login.SignInActivity
import standin.route.RouteStandInActivity

object RouterUtil {

    class Postcard(val destination: Class<*>)

    private val routes: Map<String, Class<*>> = mapOf(
        "/login/mobile" to SignInActivity::class.java,
        "/login/code" to SignInActivity::class.java,
        "/login/register" to SignInActivity::class.java,
        "/order/operation" to RouteStandInActivity::class.java,
        "/app/secure_protocol" to RouteStandInActivity::class.java,
        "/covid/report_edit" to RouteStandInActivity::class.java,
        "/covid/report_result" to RouteStandInActivity::class.java,
        "/person/self_test" to SelfTestActivity::class.java,
        "/app/message_center" to MessageCenterActivity::class.java
    )

    /** Any other path is a screen of a module this app does not hold: the route stand-in. */
    fun getPostcard(path: String): Postcard = Postcard(routes[path] ?: RouteStandInActivity::class.java)
}

/*
 * Posts ForceUpdateEvent, URLReportEvent and TokenExpiredEvent on the default EventBus while
 * MainActivity is open, and checks that GlobalEventHandler stays registered only for that
 * activity's life. An expiry with a tip logs out and turns off the push preference at once, then
 * shows a dialog whose positive button opens sign-in at /login/mobile with a cleared task. The
 * second test calls tokenExpired directly for the no-tip case and for an AdvertisementActivity on
 * the activity stack.
 */
package com.torsavio.module.business.presenters

import android.content.Intent
import android.os.Looper
import com.fenrano.api.*
import com.torsavio.module.basecommon.event.ForceUpdateEvent
import com.torsavio.module.business.*
import com.torsavio.module.business.ui.activity.*
import com.venus.library.baselibrary.event.TokenExpiredEvent
import com.venus.library.recoder.event.URLReportEvent
import com.venus.library.util.app.ActivityLifecycleManager
import org.greenrobot.eventbus.EventBus
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog as dialog

/** Force update, URL report and token expiry through the handler MainPresenter registers. */
@RunWith(RobolectricTestRunner::class)
class GlobalEventHandlerTest {
    private val bus get() = EventBus.getDefault()
    private val session get() = SessionManager.instance

    @Before fun setUp() {
        StandIns.start()
        session.login("13800001234")
        // Drains activity starts caused by the login, so signInOpened sees only later ones.
        while (shadowOf(app).nextStartedActivity != null) Unit
    }

    @After fun tearDown() = StandIns.stop()

    /**
     * Takes the next started activity off the queue, so each call sees only starts made since the
     * previous call.
     */
    private fun signInOpened(): Boolean {
        shadowOf(Looper.getMainLooper()).idle()
        val i = shadowOf(app).nextStartedActivity ?: return false
        return i.getStringExtra("route_path") == "/login/mobile" && i.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0
    }

    @Test
    fun registeredHandlerUpdatesReportsAndLogsOut() {
        grantAndEnableGps()
        val c = Robolectric.buildActivity(MainActivity::class.java).setup()
        waitUntil { bus.isRegistered(GlobalEventHandler) && DriverStatusManager.getInstance().workStatus.state == 0 }
        // Two seconds of real time must pass with no dialog, so the dialog checked next comes from
        // the event.
        val t = System.currentTimeMillis() + 2000
        waitUntil { System.currentTimeMillis() > t }
        assertNull(dialog())
        // With force = true the dialog cannot be cancelled, and its title carries the version
        // name.
        StandIns.backend.setLatestVersion(11005, "1.10.5", force = true)
        bus.post(ForceUpdateEvent())
        waitUntil { dialog()?.isShowing == true }
        assertTrue(shadowOf(dialog()).let { it.title.contains("1.10.5") && !it.isCancelable })
        dialog().dismiss()

        bus.post(URLReportEvent("http://x/a.mp3", "O9"))
        waitUntil { ("O9" to "http://x/a.mp3") in StandIns.backend.reportedUrls }

        bus.post(TokenExpiredEvent(true, "账号已在别处登录"))
        // Logout happens when the event is posted, before the dialog is answered; sign-in opens
        // only on the positive button (-1).
        assertFalse(session.isLoggedIn())
        assertFalse(app.getSharedPreferences("push", 0).getBoolean("enabled", true))
        assertEquals("账号已在别处登录", shadowOf(dialog()).message.toString())
        assertFalse(signInOpened())
        dialog().getButton(-1).performClick()
        assertTrue(signInOpened())
        c.pause().stop().destroy()
        // Destroying the activity unregisters the handler.
        assertFalse(bus.isRegistered(GlobalEventHandler))
    }

    @Test
    fun tokenExpiryTipAndHostBranches() {
        // Clears the tracked activities so the AdvertisementActivity built next is the only one on
        // the stack.
        ActivityLifecycleManager.activityStack.clear()
        val host = Robolectric.buildActivity(AdvertisementActivity::class.java).create()
        // Without a tip there is no dialog, and sign-in opens at once.
        GlobalEventHandler.tokenExpired(TokenExpiredEvent(false))
        assertTrue(!session.isLoggedIn() && dialog() == null && signInOpened())
        // With a tip while only AdvertisementActivity is present, sign-in is not opened directly.
        GlobalEventHandler.tokenExpired(TokenExpiredEvent(true))
        assertFalse(signInOpened())
        host.destroy()
        session.login("13800001234")
        // Once that activity is gone and the driver is logged in again, a tipped expiry acts like
        // an untipped one.
        GlobalEventHandler.tokenExpired(TokenExpiredEvent(true))
        assertTrue(!session.isLoggedIn() && dialog() == null && signInOpened())
    }
}

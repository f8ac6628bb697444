/*
 * Runs one Robolectric test through click handlers on several screens and dialogs, judging each
 * click by the intent it starts, the state it changes, or whether its dialog or activity closes.
 * StandIns is started before the test and stopped after it. The helper next() empties the queue of
 * started intents, so each assertion reads what the latest click started. The screens open one
 * after another, and each is torn down before the next opens.
 */
package com.torsavio.module.business.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import com.fenrano.api.*
import com.torsavio.module.business.*
import com.torsavio.module.business.ui.activity.*
import com.torsavio.module.business.ui.dialog.GrantPermissionDialog
import com.torsavio.module.login.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog as dialog

/** Clicks on the listed controls run their bodies through their advice classes. */
@RunWith(RobolectricTestRunner::class)
class ClickAdviceTest {
    @Before fun setUp() = StandIns.start()
    @After fun tearDown() = StandIns.stop()

    /**
     * Runs pending main-looper work, then pops every queued started intent and keeps only the last
     * one. With nothing queued it returns an empty Intent, so a click that started nothing fails
     * its assertion instead of throwing on a null.
     */
    private fun next(): Intent {
        shadowOf(Looper.getMainLooper()).idle()
        var last = Intent()
        while (true) last = shadowOf(app).nextStartedActivity ?: return last
    }

    /**
     * Only the child views that are currently laid out, not every adapter item, so callers wait
     * for childCount or scroll before using it.
     */
    private fun RecyclerView.rows() = (0 until childCount).map { getChildAt(it) }
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    /**
     * setup() takes the activity through create, start and resume and makes it visible, so its
     * views can be clicked at once.
     */
    private fun <T : Activity> open(c: Class<T>, i: Intent? = null) = Robolectric.buildActivity(c, i).setup()

    @Test
    fun clicksRunTheirActionsOnTheirHosts() {
        grantAndEnableGps()
        DriverStatusManager.getInstance().release()
        // Seeds a current order so the main page opens with the restore dialog that the lines
        // below click.
        StandIns.backend.setCurrentOrder("O1001")
        val mc = open(MainActivity::class.java)
        val tools = mc.get().findViewById<RecyclerView>(R.id.rv_main_tools)
        waitUntil { dialog()?.isShowing == true && tools.childCount > 0 }
        val restore = dialog()
        // Throws away the intents started while the page opened, so the next call sees only what
        // the dialog button starts.
        next()
        // -1 is AlertDialog.BUTTON_POSITIVE.
        restore.getButton(-1).performClick()
        var i = next()
        // Joins both extras with a space, so one assertion checks the route and the order number
        // together.
        assertEquals("/order/operation O1001", i.getStringExtra("route_path") + " " + i.getStringExtra("ORDER_NO_EXTRA"))
        assertFalse(restore.isShowing)
        tools.rows().first { (it as TextView).text == "消息中心" }.performClick()
        assertEquals(MessageCenterActivity::class.java.name, next().component?.className)
        val home = mc.get().findViewById<RecyclerView>(R.id.rv_home_msg)
        // The adapter position of the message with that title, which is then scrolled to so that
        // its view holder exists before the click.
        val pos = (home.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data
            .indexOfFirst { (it as com.torsavio.module.basecommon.response.driver.CommonMessage).title == "订单改派通知" }
        home.scrollToPosition(pos)
        // Lets the scroll lay out, because findViewHolderForAdapterPosition returns null for a row
        // that is not bound.
        shadowOf(Looper.getMainLooper()).idle()
        home.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
        assertEquals("EM1001", next().getStringExtra("messageNo"))
        // Advances the looper clock two seconds so delayed posts run; the banner is then awaited
        // until it is visible.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        waitUntil { mc.get().findViewById<View>(R.id.tv_main_banner2).visibility == View.VISIBLE }
        mc.get().click(R.id.tv_main_banner2)
        // The ads dialog is read with getLatestDialog, so it need not be an AlertDialog.
        val ads = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        ads.findViewById<View>(R.id.ads_dialog_ad).performClick()
        assertEquals("https://example.invalid/ads/201", next().dataString)
        assertFalse(ads.isShowing)
        mc.pause().stop().destroy()

        val ac = open(AdvertisementActivity::class.java, Intent().putExtra("ad_link", "http://x/ad"))
        val ad = ac.get()
        ad.click(R.id.ad_content)
        i = next()
        assertEquals(Intent.ACTION_VIEW + "http://x/ad", i.action + i.dataString)
        // The permission dialog is built directly on the ad activity. Its positive button must
        // open the overlay-permission settings for this package and dismiss itself.
        val grant = GrantPermissionDialog(ad).apply { show() }
        grant.findViewById<View>(R.id.grant_positive).performClick()
        i = next()
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION + "package:" + app.packageName, i.action + i.dataString)
        assertFalse(grant.isShowing)
        // Each button gets a fresh dialog, because every click dismisses the one it is on.
        for (id in listOf(R.id.grant_close, R.id.grant_negative)) {
            val d = GrantPermissionDialog(ad).apply { show() }
            d.findViewById<View>(id).performClick()
            assertFalse(d.isShowing)
        }
        ad.click(R.id.ad_close)
        assertTrue(ad.isFinishing)
        ac.destroy()

        // Opens the page, clicks, and tears it down before the started intent is read.
        open(UpdateMobileActivity::class.java).apply { get().click(R.id.change_mobile) }.pause().stop().destroy()
        assertEquals(InputNewMobileActivity::class.java.name, next().component?.className)
        val ic = open(InputNewMobileActivity::class.java)
        ic.get().findViewById<EditText>(R.id.new_mobile_input).setText("13900005678")
        ic.get().click(R.id.submit_new_mobile)
        assertEquals("13900005678", SessionManager.instance.mobile)
        assertTrue(ic.get().isFinishing)
        ic.destroy()

        val cc = open(MessageCenterActivity::class.java)
        val list = cc.get().findViewById<RecyclerView>(R.id.rv_sys_msg)
        waitUntil { list.childCount > 0 }
        // single() fails unless exactly one laid-out row shows its join button.
        list.rows().map { it.findViewById<View>(R.id.btn_sys_msg_join) }.single { it.visibility == View.VISIBLE }.performClick()
        // The join start happens later, so the test waits for it before popping.
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals("A1", next().getStringExtra("activityId"))
        // Each tab is paired with the extra that its first item's intent carries.
        for ((tab, extra) in listOf(R.id.btn_tab_event_msg to "messageNo", R.id.btn_tab_activity_msg to "activityId")) {
            cc.get().click(tab)
            // findViewById may give null until the tab's list is in the layout; that counts as
            // zero rows.
            waitUntil { (cc.get().findViewById<RecyclerView>(R.id.titled_msg_list)?.childCount ?: 0) > 0 }
            cc.get().findViewById<RecyclerView>(R.id.titled_msg_list).getChildAt(0).performClick()
            waitUntil { shadowOf(app).peekNextStartedActivity() != null }
            assertEquals(if (extra == "messageNo") "EM1001" else "A1", next().getStringExtra(extra))
        }
        cc.pause().stop().destroy()
    }
}

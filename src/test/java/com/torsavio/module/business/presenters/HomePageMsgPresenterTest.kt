/*
 * Hosts HomePageMsgFragment in a bare FragmentActivity and checks the list HomePageMsgPresenter
 * builds from the backend: push and system messages merged, newest sortTime first, a pinned
 * topping message first, and at most ten rows. Messages with showHome false, including a topping,
 * are left out. Deleting a row removes it from the backend list for its own type, which the test
 * reads back through ApiClient.
 */
package com.torsavio.module.business.presenters

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torsavio.module.basecommon.ApiClient
import com.torsavio.module.basecommon.response.driver.CommonMessage
import com.torsavio.module.business.*
import com.torsavio.module.business.ui.fragments.HomePageMsgFragment
import org.json.*
import org.junit.*
import org.junit.Assert.assertEquals
import org.junit.runner.RunWith
import org.robolectric.*

/** HomePageMsgFragment through HomePageMsgPresenter (merge, homeFlag, order, pin, cap, delete). */
@RunWith(RobolectricTestRunner::class)
class HomePageMsgPresenterTest {
    private lateinit var f: HomePageMsgFragment
    private lateinit var rv: RecyclerView

    @Before fun setUp() = StandIns.start()
    @After fun tearDown() = StandIns.stop()

    private fun open() = Robolectric.buildActivity(FragmentActivity::class.java).setup().also {
        f = HomePageMsgFragment()
        it.get().supportFragmentManager.beginTransaction().add(android.R.id.content, f).commitNow()
        rv = it.get().findViewById(R.id.rv_home_msg)
        // With no item animator, view holders sit at their final positions as soon as the data
        // changes.
        rv.itemAnimator = null
        waitUntil { titles().isNotEmpty() }
    }

    private fun titles() = (rv.adapter as BaseQuickAdapter<*, *>).data.map { (it as CommonMessage).title }
    // The row must be laid out; findViewHolderForAdapterPosition returns null otherwise and the !!
    // throws.
    private fun view(i: Int, id: Int) = rv.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(id)

    @Test
    fun mergesSortsAndDeletesByType() {
        val c = open()
        assertEquals(listOf("平台公告", "周末冲单活动", "订单改派通知", "系统升级通知", "服务分更新"), titles())
        // Row 0 shows the pinned marker and row 1 does not.
        assertEquals(listOf(View.VISIBLE, View.GONE), (0..1).map { view(it, R.id.tv_home_msg_pinned).visibility })
        // Position 2 is deleted twice, removing the third title and then the former fourth, each
        // time waiting for the reload (5 → 4 → 3).
        for (n in 4 downTo 3) {
            view(2, R.id.btn_home_msg_delete).performClick()
            waitUntil { titles().size == n }
        }
        assertEquals(listOf("平台公告", "周末冲单活动", "服务分更新"), titles())
        val left = ApiClient.lxApi.homepageMessageList.blockingGet().data!!
        // One push and one system message were removed, and each backend list lost its own entry.
        assertEquals(listOf("E2"), left.pushMsgList!!.map { it.id })
        assertEquals(listOf("S1", "S3"), left.routeMsgList!!.map { it.msgId })
        c.pause().stop().destroy()
    }

    // Uses the id as the title too, so titles() lists ids.
    private fun m(key: String, id: String, t: Long, home: Boolean = true) =
        JSONObject().put(key, id).put("title", id).put("sortTime", t).put("showHome", home)

    @Test
    fun pinnedFirstCountsInTheTenCapHiddenLeftOut() {
        // Six push and four system messages plus one hidden message of each kind, and a topping
        // whose showHome is top.
        val seed = { top: Boolean ->
            reseedBackend { s -> JSONObject(s).apply {
                put("messages", JSONArray((1..6).map { m("id", "E$it", it.toLong()) } + m("id", "H1", 100, false)))
                put("systemMessages", JSONArray((1..4).map { m("msgId", "S$it", 10L + it) } + m("msgId", "H2", 200, false)))
                put("topping", m("id", "T", 0, top))
            }.toString() }
        }
        seed(true)
        val c = open()
        val all = listOf("S4", "S3", "S2", "S1", "E6", "E5", "E4", "E3", "E2", "E1")
        // The pin takes one of the ten places: T plus the nine newest, so E1 (sortTime 1) is cut.
        assertEquals(listOf("T") + all.dropLast(1), titles())
        seed(false)
        f.refresh()
        // With no topping all ten fit, E1 included.
        waitUntil { titles().first() != "T" }
        assertEquals(all, titles())
        c.pause().stop().destroy()
    }
}

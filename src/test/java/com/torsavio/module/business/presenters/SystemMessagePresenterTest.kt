/*
 * Opens MessageCenterActivity and checks the system message list SystemMessagePresenter loads from
 * the backend: the first page, unread markers, mark-all-read, and the join button that starts a
 * route activity with the activity id. Pages hold ten messages, and load-more turns off on the
 * last page, on a short page and on an empty refresh. A LxApi proxy with a fixed response feeds
 * the fragment pages the backend seed cannot produce.
 */
package com.torsavio.module.business.presenters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torsavio.module.basecommon.ApiClient
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.response.driver.*
import com.torsavio.module.business.*
import com.torsavio.module.business.ui.activity.MessageCenterActivity
import com.torsavio.module.business.ui.fragments.SystemMsgFragment
import com.venus.library.baselibrary.http.HttpResult
import io.reactivex.Single
import org.json.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

/** SystemMsgFragment in MessageCenterActivity through SystemMessagePresenter. */
@RunWith(RobolectricTestRunner::class)
class SystemMessagePresenterTest {
    private lateinit var rv: RecyclerView
    private lateinit var more: View

    @Before fun setUp() = StandIns.start()
    @After fun tearDown() = StandIns.stop()

    /**
     * Waits for the first page so each test starts from a loaded list.
     */
    private fun open() = Robolectric.buildActivity(MessageCenterActivity::class.java).setup().also {
        rv = it.get().findViewById(R.id.rv_sys_msg)
        rv.itemAnimator = null
        more = it.get().findViewById(R.id.btn_sys_msg_load_more)
        waitUntil { ids().isNotEmpty() }
    }

    private fun ids() = (rv.adapter as BaseQuickAdapter<*, *>).data.map { (it as SystemMessage).msgId }
    /**
     * Finds views in the first row, which must be laid out.
     */
    private fun view(id: Int) = rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(id)

    @Test
    fun refreshMarkAllReadAndJoin() {
        val c = open()
        assertEquals(listOf("S1", "S2", "S3"), ids())
        // All three messages fit on one page, so load-more starts disabled.
        assertFalse(more.isEnabled)
        assertEquals(View.VISIBLE, view(R.id.tv_sys_msg_unread).visibility)
        c.get().findViewById<View>(R.id.btn_sys_msg_read_all).performClick()
        // Read state is confirmed through the API first, then the row's unread marker is checked.
        waitUntil { ApiClient.lxApi.getMessageList(1, 10).blockingGet().data!!.unread == 0 }
        assertEquals(View.GONE, view(R.id.tv_sys_msg_unread).visibility)

        view(R.id.btn_sys_msg_join).performClick()
        // peek leaves the intent queued so the next line can take it.
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        val i = shadowOf(app).nextStartedActivity
        assertEquals("standin.route.RouteStandInActivity", i.component?.className)
        assertEquals("A1", i.getStringExtra("activityId"))
        c.pause().stop().destroy()
    }

    /**
     * Every LxApi method on this proxy ignores its arguments and returns Single.just of the same
     * result built from list and pages.
     */
    private fun crafted(list: List<SystemMessage>?, pages: Int) = SystemMessagePresenter(Proxy.newProxyInstance(
        LxApi::class.java.classLoader, arrayOf(LxApi::class.java)
    ) { _, _, _ -> Single.just(HttpResult(0, "ok", MessageListResponse(list, 1, pages))) } as LxApi)

    @Test
    fun pagingEndsOnTheLastPageOrAShortOneAndEmptyRefresh() {
        // Twenty messages with sortTime 1 to 20 make two pages of ten.
        val twenty = JSONArray((1..20).map { JSONObject().put("msgId", "M$it").put("sortTime", it) })
        reseedBackend { JSONObject(it).put("systemMessages", twenty).toString() }
        val c = open()
        val frag = c.get().supportFragmentManager.fragments.single() as SystemMsgFragment
        val refresh = c.get().findViewById<View>(R.id.btn_sys_msg_refresh)
        // The first page holds 10; load-more brings the total to 20 and, since that was the last
        // page, disables itself.
        assertEquals(10, ids().size)
        more.performClick()
        waitUntil { ids().size == 20 }
        assertFalse(more.isEnabled)

        refresh.performClick()
        // Refresh brings back only the first page, newest M20 first, and enables load-more again.
        waitUntil { ids().size == 10 && more.isEnabled }
        assertEquals("M20", ids().first())
        // A one-item page claiming 5 pages is appended (refresh false), giving 11 rows, and
        // load-more still turns off because the page had fewer than ten.
        val short = crafted(listOf(SystemMessage()), 5)
        short.loadMessages(frag, false)
        waitUntil { ids().size == 11 }
        assertFalse(more.isEnabled)

        // An empty refresh clears the list and keeps load-more off.
        reseedBackend { JSONObject(it).put("systemMessages", JSONArray()).toString() }
        refresh.performClick()
        waitUntil { ids().isEmpty() }
        assertFalse(more.isEnabled)
        // Appending to the empty list works; a refresh with a null list then empties it again.
        short.loadMessages(frag, false)
        waitUntil { ids().size == 1 }
        crafted(null, 1).loadMessages(frag, true)
        waitUntil { ids().isEmpty() }
        assertFalse(more.isEnabled)
        c.pause().stop().destroy()
    }
}

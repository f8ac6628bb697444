/*
 * Builds two BillListFragment pages in a ViewPager inside a bare FragmentActivity. The test taps
 * the first row on each page and builds WalletDetailActivity from the intent that tap started.
 * Bill T1001 must show its title, its amount and a remark that is not in the Bill passed here.
 * Bill T404 must end in the bill-missing toast.
 */
package com.dorrenor.module.personmodule

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.dorrenor.module.personmodule.adapter.WalletFragmentPagerAdapter
import com.dorrenor.module.personmodule.fragments.BillListFragment
import com.torsavio.module.basecommon.response.wallet.Bill
import com.torsavio.module.business.*
import org.junit.*
import org.junit.Assert.assertEquals
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Bill pages (WalletFragmentPagerAdapter) open WalletDetailActivity: the bill, or an error toast. */
@RunWith(RobolectricTestRunner::class)
class WalletTest {
    @Before fun setUp() = StandIns.start()
    @After fun tearDown() = StandIns.stop()

    @Test
    fun billPagesOpenTheBillOrAnErrorToast() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val pager = ViewPager(host.get()).apply { id = View.generateViewId() }
        host.get().setContentView(pager)
        val ad = WalletFragmentPagerAdapter(host.get().supportFragmentManager)
        // Two pages but only one title.
        ad.updateData(listOf(BillListFragment.newInstance(listOf(Bill("T1001", "订单收入", "+36.50"))),
            BillListFragment.newInstance(listOf(Bill("T404")))), arrayOf("收入"))
        pager.adapter = ad
        // The page without a title gets an empty string rather than an error.
        assertEquals(listOf("收入", ""), (0..1).map { ad.getPageTitle(it) })

        // open waits for the page's view and its first row, taps the row, then builds
        // WalletDetailActivity from the recorded intent.
        val open = { page: Int ->
            waitUntil { ad.getItem(page).view != null }
            val rv = ad.getItem(page).requireView().findViewById<RecyclerView>(R.id.rv_bill_list)
            waitUntil { rv.findViewHolderForAdapterPosition(0) != null }
            rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            Robolectric.buildActivity(WalletDetailActivity::class.java, shadowOf(host.get()).nextStartedActivity).setup()
        }
        val c = open(0)
        val shown = { listOf(R.id.tv_bill_detail_title, R.id.tv_bill_detail_amount, R.id.tv_bill_detail_remark)
            .map { c.get().findViewById<TextView>(it).text.toString() } }
        // Waits until the remark is non-empty before reading all three fields.
        waitUntil { shown()[2].isNotEmpty() }
        assertEquals(listOf("订单收入", "+36.50", "订单 O1001"), shown())
        c.pause().stop().destroy()

        val e = open(1)
        // T404 shows no detail and only a toast.
        waitUntil { ShadowToast.getTextOfLatestToast() == "账单不存在" }
        e.pause().stop().destroy()
        host.pause().stop().destroy()
    }
}

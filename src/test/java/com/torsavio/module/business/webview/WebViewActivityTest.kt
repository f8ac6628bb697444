/*
 * Opens WebViewActivity with message number EM1001. It waits until tv_hyper_text has text, then
 * checks that the text is that message's title and body.
 */
package com.torsavio.module.business.webview

import android.content.Intent
import android.widget.TextView
import com.torsavio.module.business.*
import org.junit.*
import org.junit.Assert.assertEquals
import org.junit.runner.RunWith
import org.robolectric.*

/** WebViewActivity with a message number shows its detail (WebViewHyperTextFragment). */
@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {
    @Before fun setUp() = StandIns.start()
    @After fun tearDown() = StandIns.stop()

    @Test
    fun showsTheDetail() {
        val i = Intent(app, WebViewActivity::class.java).putExtra(WebViewActivity.EXTRA_MESSAGE_NO, "EM1001")
        val c = Robolectric.buildActivity(WebViewActivity::class.java, i).setup()
        val tv = c.get().findViewById<TextView>(R.id.tv_hyper_text)
        waitUntil { tv.text.isNotEmpty() }
        // Trims the text and collapses runs of newlines, so blank lines between the title and the
        // body don't affect the comparison.
        assertEquals("订单改派通知\n您的订单 O1001 已改派给其他司机。", tv.text.trim().replace(Regex("\n+"), "\n"))
        c.pause().stop().destroy()
    }
}

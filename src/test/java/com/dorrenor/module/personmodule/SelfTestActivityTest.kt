/*
 * Runs SelfTestActivity twice under Robolectric: first with every condition set to fail, then with
 * every condition met. Each status TextView's full sequence of texts is checked. run records the
 * texts with a TextWatcher added after create and before start. The TCP link, the cached location,
 * DriverStatusManager and StandIns are reset around the test.
 */
package com.dorrenor.module.personmodule

import android.text.*
import android.widget.TextView
import com.fenrano.api.*
import com.torsavio.module.basecommon.tcp.TcpUtil
import com.torsavio.module.business.*
import com.torsavio.module.business.presenters.reseedBackend
import com.venus.library.location.common.entity.VenusLocation
import org.junit.*
import org.junit.Assert.assertEquals
import org.junit.runner.RunWith
import org.robolectric.*

/** SelfTestActivity runs SelfTestPresenter's four checks against real conditions. */
@RunWith(RobolectricTestRunner::class)
class SelfTestActivityTest {
    // Getters, so each use reads the singleton at that moment.
    private val tcp get() = TcpUtil.getInstance()
    private val dsm get() = DriverStatusManager.getInstance()

    @Before fun setUp() {
        StandIns.start()
        // Stops any TCP link left over, so the network check starts disconnected.
        tcp.stop(app)
    }

    @After fun tearDown() {
        tcp.stop(app)
        CacheModel.instance.location = null
        dsm.release()
        StandIns.stop()
    }

    private fun run(ok: Boolean, result: String) {
        val c = Robolectric.buildActivity(SelfTestActivity::class.java).create()
        // One list per view, in this order: network, location, account, work status, result. Each
        // list starts with the text the view holds after create.
        val h = intArrayOf(R.id.tv_self_test_network, R.id.tv_self_test_location, R.id.tv_self_test_account,
            R.id.tv_self_test_work_status, R.id.tv_self_test_result).map { id ->
            val tv = c.get().findViewById<TextView>(id)
            mutableListOf(tv.text.toString()).also { l ->
                tv.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable) { l += s.toString() }
                    override fun beforeTextChanged(s: CharSequence, a: Int, b: Int, d: Int) {}
                    override fun onTextChanged(s: CharSequence, a: Int, b: Int, d: Int) {}
                })
            }
        }
        // The watchers are in place before start, so every text set from start onward is recorded.
        c.start().resume()
        // Waits until the result view has changed at least once.
        waitUntil(20000) { h[4].size > 1 }
        // Each check view must move from the waiting text to the checking text to its outcome,
        // each prefixed with the check's label and a full-width colon.
        listOf("网络", "定位", "账号", "出车状态").forEachIndexed { i, n ->
            assertEquals(listOf("等待检测", "检测中", if (ok) "正常" else "异常").map { "$n：$it" }, h[i])
        }
        assertEquals(listOf("自检中", result), h[4])
        c.pause().stop().destroy()
    }

    @Test
    fun eachCheckPassesOrFailsOnTheRealCondition() {
        // The backend seed is edited so driverStatus is 1 instead of 0, while the local driver
        // state is set offline below.
        reseedBackend { it.replace("\"driverStatus\": 0", "\"driverStatus\": 1") }
        dsm.setOffline()
        // With no TCP link, no cached location and this status setup, all four checks must fail.
        run(false, "4 项检测异常")

        // The identity transform restores the unedited seed.
        reseedBackend { it }
        grantAndEnableGps()
        tcp.start(app)
        waitUntil { tcp.isConnected() }
        // A cached location stamped with the current time.
        CacheModel.instance.location = VenusLocation().apply { deviceTime = System.currentTimeMillis() }
        dsm.setOnline()
        run(true, "全部检测通过")
    }
}

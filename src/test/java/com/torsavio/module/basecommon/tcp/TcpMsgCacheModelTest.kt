/*
 * Exercises TcpMsgCacheModel against the t_tcp_msg table and StandIns.tcp. A location added while
 * TcpUtil is stopped becomes a row holding its time and a "lat,lng" text, and starting TcpUtil
 * delivers it and deletes the row. resentFailMsg reports through SendFailMsgCallback: rows stay on
 * failure and are removed on success. Each test begins with TcpUtil stopped and the table emptied,
 * so the row checks see only that test's own fixes.
 */
package com.torsavio.module.basecommon.tcp

import com.torsavio.module.basecommon.db.AppDatabase
import com.torsavio.module.basecommon.entity.TcpMsgEntity
import com.torsavio.module.basecommon.tcp.SendFailMsgCallback.Companion.RESULT_FAILED
import com.torsavio.module.basecommon.tcp.SendFailMsgCallback.Companion.RESULT_SUCCESS
import com.torsavio.module.business.StandIns
import com.torsavio.module.business.app
import com.torsavio.module.business.waitUntil
import com.venus.library.location.common.entity.VenusLocation
import com.venus.library.netty.data.NettyMsgEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.CountDownLatch
import kotlin.concurrent.thread

/** A fix that fails to send is cached with its location and resent on reconnect; resend codes. */
@RunWith(RobolectricTestRunner::class)
class TcpMsgCacheModelTest {
    private val tcp get() = TcpUtil.getInstance()
    private val db get() = AppDatabase.getInstance(app)
    private val cache get() = TcpMsgCacheModel.instance

    /**
     * The DAO query runs on a separate thread, and join waits for it so the result is visible
     * before returning.
     */
    private fun rows(): List<TcpMsgEntity> {
        var r = emptyList<TcpMsgEntity>()
        thread { r = db.tcpMsgDao().getAll() }.join()
        return r
    }

    private fun has(t: Long) = rows().any { it.locationTime == t }

    private fun fix(t: Long) = VenusLocation().apply { latitude = 30.5; longitude = 114.3; locationTime = t }

    /**
     * 0 marks "no result yet", so the wait ends only on a non-zero code; waitUntil also pumps the
     * main looper in case the callback is posted there.
     */
    private fun resend(): Int {
        var code = 0
        cache.resentFailMsg(object : SendFailMsgCallback {
            override fun onResult(c: Int) { code = c }
        })
        waitUntil { code != 0 }
        return code
    }

    @Before fun setUp() {
        StandIns.start()
        tcp.stop(app)
        // Empties the table with raw SQL, off the main thread like rows().
        thread { db.openHelper.writableDatabase.execSQL("DELETE FROM t_tcp_msg") }.join()
    }

    @After fun tearDown() {
        tcp.stop(app)
        StandIns.stop()
    }

    @Test fun unsentFixIsCachedAndResentOnReconnect() {
        // TcpUtil is stopped, so the fix cannot go out and is cached; latLng joins latitude and
        // longitude with a comma.
        tcp.addLocation(fix(7001))
        waitUntil { rows().any { it.locationTime == 7001L && it.latLng == "30.5,114.3" } }
        tcp.start(app)
        // Passing needs both conditions: the server got a location whose first point has time
        // 7001, and the cached row is gone.
        waitUntil { StandIns.tcp.locations.any { it.points[0].timestamp == 7001L } && !has(7001) }
    }

    @Test fun resendReportsSuccessWhenEmptyOrSentAndFailureWhenTheServerIsDown() {
        // An empty cache counts as success.
        assertEquals(RESULT_SUCCESS, resend())
        val msg = NettyMsgEntity().apply { type = 9; confirm = 1 }
        cache.saveSendFailMsg(msg, fix(7002))
        waitUntil { has(7002) }
        // TcpUtil is still stopped, so the resend fails and the row is kept.
        assertEquals(RESULT_FAILED, resend())
        assertTrue(has(7002))
        tcp.start(app)
        // Starting TcpUtil drains the cache on its own, as in the first test.
        waitUntil { tcp.isConnected() && !has(7002) }
        cache.saveSendFailMsg(msg, fix(7003))
        waitUntil { has(7003) }
        assertEquals(RESULT_SUCCESS, resend())
        // msg went out twice with the same id, once when 7002 was drained on connect and once when
        // 7003 was resent, so the server counts 2 for that id.
        waitUntil { !has(7003) && StandIns.tcp.received.count { it.id == msg.id } == 2 }

        // A server that drops the connection on the first message after the bind: the resend fails later.
        val dropping = ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))
        // The next connection goes to the dropping socket's port; stopping StandIns.tcp breaks the
        // current link so the client has to connect again.
        System.setProperty("build_info.TCP_PORT", dropping.localPort.toString())
        StandIns.tcp.stop()
        val accepted = CountDownLatch(1)
        // Reads the bind line and then one more line, after which use closes the socket; the
        // thread is a daemon so it cannot keep the JVM alive.
        thread(isDaemon = true) { dropping.accept().use { accepted.countDown(); it.getInputStream().bufferedReader().apply { readLine(); readLine() } } }
        cache.saveSendFailMsg(msg, fix(7004))
        // Waits for the row, the accept and the new connection, so the resend runs against the
        // dropping server rather than a stopped client.
        waitUntil { has(7004) && accepted.count == 0L && tcp.isConnected() }
        assertEquals(RESULT_FAILED, resend())
        assertTrue(has(7004))
        dropping.close()
    }
}

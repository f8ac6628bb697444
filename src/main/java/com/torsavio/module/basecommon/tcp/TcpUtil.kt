/*
 * The connection thread owns reading: it connects, queues the bind on the sender executor, hands
 * each received line to onLine until the stream ends or fails, then fails every pending message
 * and retries a second later. All writes go through send on the single sender thread, which
 * registers confirm = 1 messages in pending and arms a ten-second timeout. An ack in onLine, that
 * timeout or a dropped connection then removes the entry, and whichever removes it first reports
 * the result. Location reports that fail go to TcpMsgCacheModel and are resent after the next
 * successful bind.
 */
package com.torsavio.module.basecommon.tcp

import android.content.Context
import android.os.Build
import android.util.Base64
import com.fenrano.api.DriverStatusManager
import com.garvidor.didi.protobuf.AppStatusInfo
import com.garvidor.didi.protobuf.GeoPoint
import com.garvidor.didi.protobuf.LocationReportRequest
import com.torsavio.module.basecommon.event.ForceUpdateEvent
import com.torsavio.module.basecommon.event.OrderCancelledEvent
import com.torsavio.module.basecommon.event.SystemMsgEvent
import com.torsavio.module.basecommon.event.TcpBindSuccessEvent
import com.venus.library.baselibrary.cache.BuildInfoCacheModel
import com.venus.library.location.common.entity.VenusLocation
import com.venus.library.log.LogUtil
import com.venus.library.netty.data.NettyMsgEntity
import com.venus.library.util.json.MoshiFactory
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * The socket to the dispatch server at TCP_HOST:TCP_PORT. One JSON object per line (TcpMsgJson).
 * While started, a thread keeps the connection up, reconnecting after a drop; each connection
 * first binds the driver. A message with confirm = 1 has succeeded once the server acks its id.
 * Results arrive on a background thread; sendMsg without a connection fails at once, on the
 * caller's thread.
 */
class TcpUtil private constructor() {

    /** Receiver of sendMsg's block: `onResult { success, msg -> }`. */
    class SendCallback {
        /**
         * Stays null if the block never calls onResult, and the outcome is then dropped.
         */
        internal var result: ((Boolean, NettyMsgEntity?) -> Unit)? = null

        fun onResult(block: (success: Boolean, msg: NettyMsgEntity?) -> Unit) {
            result = block
        }
    }

    /** A sent message waiting for its ack. */
    private class Pending(
        val msg: NettyMsgEntity,
        val location: VenusLocation?,
        val result: ((Boolean, NettyMsgEntity?) -> Unit)?
    ) {
        /**
         * Set on the sender thread after a successful write; cancelled by the ack or by fail.
         */
        var timeout: ScheduledFuture<*>? = null
    }

    private val adapter = MoshiFactory.build().adapter(TcpMsgJson::class.java)

    /** Writes and ack timeouts run here, one at a time. */
    private val sender = Executors.newSingleThreadScheduledExecutor()
    /**
     * Keyed by message id and touched from the sender thread and the connection thread; each entry
     * is removed once, and only the remover reports it, so a message gets one result.
     */
    private val pending = ConcurrentHashMap<String, Pending>()

    @Volatile private var started = false
    /**
     * Identifies the live connection loop; a loop running on any other thread stops at its next
     * check.
     */
    @Volatile private var thread: Thread? = null
    /**
     * Set and cleared only on the sender thread, so it changes in order with queued writes.
     */
    @Volatile private var socket: Socket? = null

    fun start(context: Context) {
        // A second start while running does nothing.
        if (started) return
        started = true
        val t = Thread({ connectLoop() }, TAG)
        t.isDaemon = true
        thread = t
        t.start()
    }

    fun stop(context: Context) {
        // Clearing started and interrupting ends the loop at its next check or sleep; closing the
        // socket ends a blocked read, after which the loop's cleanup fails all pending messages.
        started = false
        thread?.interrupt()
        thread = null
        socket?.close()
    }

    fun isConnected(): Boolean = socket?.let { it.isConnected && !it.isClosed } ?: false

    fun sendMsg(msg: NettyMsgEntity, block: SendCallback.() -> Unit) {
        val callback = SendCallback().apply(block)
        // With no socket the failure is reported at once on the caller's thread and nothing is
        // queued.
        if (!isConnected()) return callback.result?.invoke(false, msg) ?: Unit
        sender.execute { send(msg, null, callback.result) }
    }

    /** Reports the fix; when it cannot be sent it is kept in the failed-message cache. */
    fun addLocation(location: VenusLocation) {
        val point = GeoPoint.Builder()
            .lng(location.longitude)
            .lat(location.latitude)
            .accuracy(location.accuracy.toDouble())
            .speed(location.speed.toDouble())
            .direction(location.bearing.toDouble())
            .source(location.provider)
            .timestamp(location.locationTime)
            .build()
        val report = LocationReportRequest.Builder()
            .deviceModel(Build.MODEL)
            .points(listOf(point))
            .build()
        val msg = message(TYPE_LOCATION, Base64.encodeToString(report.toByteArray(), Base64.NO_WRAP))
        // Queued even without a connection: write then fails and the fix is cached for resending
        // after the next bind.
        sender.execute { send(msg, location, null) }
    }

    fun sendAppStatus(info: AppStatusInfo) {
        val msg = message(TYPE_APP_STATUS, Base64.encodeToString(info.toByteArray(), Base64.NO_WRAP))
        // This message has no callback and no location, so a failure is neither reported nor
        // cached.
        sender.execute { send(msg, null, null) }
    }

    /**
     * Every message made here waits for an ack unless confirm is given as 0, as it is for acks.
     */
    private fun message(type: Int, body: String?, confirm: Int = 1) = NettyMsgEntity().apply {
        this.type = type
        this.body = body
        this.confirm = confirm
    }

    /** Runs on the sender thread. */
    private fun send(msg: NettyMsgEntity, location: VenusLocation?, result: ((Boolean, NettyMsgEntity?) -> Unit)?) {
        val p = Pending(msg, location, result)
        if (msg.confirm == 1) {
            // Registered before the write, so an ack arriving before the timeout is scheduled is
            // still matched; the later timeout then finds nothing to remove.
            pending[msg.id] = p
        }
        if (!write(msg)) {
            // A dropped connection may have failed it already.
            if (msg.confirm != 1 || pending.remove(msg.id, p)) fail(p)
        } else if (msg.confirm == 1) {
            // Example: a message written at 0 s with no ack by 10 s is removed here and failed; an
            // ack at 3 s would have removed it first, making this a no-op.
            p.timeout = sender.schedule({
                if (pending.remove(msg.id, p)) fail(p)
            }, ACK_TIMEOUT_MS, TimeUnit.MILLISECONDS)
        } else {
            // Messages without confirm succeed as soon as the line is flushed.
            result?.invoke(true, msg)
        }
    }

    private fun write(msg: NettyMsgEntity): Boolean {
        // A missing socket counts as a failed write, without a log entry.
        val s = socket ?: return false
        return try {
            // The trailing newline ends the message, since the reader splits input on lines.
            val line = adapter.toJson(TcpMsgJson(msg.id, msg.confirm, msg.type, msg.body, msg.time)) + "\n"
            s.getOutputStream().apply {
                write(line.toByteArray(Charsets.UTF_8))
                flush()
            }
            true
        } catch (e: Exception) {
            LogUtil.e(TAG, "write failed: ${e.message}")
            false
        }
    }

    private fun fail(p: Pending) {
        // cancel(false) never interrupts a timeout that is already running.
        p.timeout?.cancel(false)
        p.result?.invoke(false, p.msg)
        // Only location reports carry a location, so only they are cached.
        p.location?.let { TcpMsgCacheModel.instance.saveSendFailMsg(p.msg, it) }
    }

    private fun isCurrent() = started && thread === Thread.currentThread()

    private fun connectLoop() {
        while (isCurrent()) {
            val s = Socket()
            try {
                val host = BuildInfoCacheModel.getInstance().getBuildInfo("TCP_HOST")
                // Read on each attempt; a non-numeric port throws, is logged, and the loop retries
                // after RETRY_MS.
                val port = BuildInfoCacheModel.getInstance().getBuildInfo("TCP_PORT").toInt()
                s.connect(InetSocketAddress(host, port), CONNECT_TIMEOUT_MS)
                // A stop during the connect leaves without binding; finally still closes the
                // socket.
                if (!isCurrent()) break
                // The bind is the first line of every connection: nothing else is written before it.
                sender.execute {
                    socket = s
                    send(message(TYPE_BIND, DriverStatusManager.getInstance().getDriver().uid), null) { success, _ ->
                        if (success) onBound()
                    }
                }
                // Blocks until the server ends the stream or a read fails; lines are handled on
                // this thread, so ack results and events are delivered here.
                s.getInputStream().bufferedReader(Charsets.UTF_8).forEachLine { onLine(it) }
            } catch (e: Exception) {
                LogUtil.e(TAG, "connection: ${e.message}")
            } finally {
                // Queued on the sender so the socket is cleared after writes already queued, and
                // only if a newer connection has not replaced it.
                sender.execute { if (socket === s) socket = null }
                s.close()
                // remove returning null means an ack or timeout reached that entry first.
                for (id in pending.keys) {
                    pending.remove(id)?.let { fail(it) }
                }
            }
            try {
                // Also reached after a normal close, so a reconnect always waits a second.
                Thread.sleep(RETRY_MS)
            } catch (e: InterruptedException) {
                break
            }
        }
    }

    private fun onBound() {
        EventBus.getDefault().post(TcpBindSuccessEvent())
        // Runs after every successful bind, so each reconnection resends the cached failures; the
        // result code is only logged.
        TcpMsgCacheModel.instance.resentFailMsg(object : SendFailMsgCallback {
            override fun onResult(code: Int) {
                LogUtil.i(TAG, "resent failed messages: $code")
            }
        })
    }

    private fun onLine(line: String) {
        val msg = try {
            adapter.fromJson(line)
        } catch (e: Exception) {
            LogUtil.e(TAG, "bad line: $line")
            null
        } ?: return
        when (msg.type) {
            // The ack's body is the acked message's id; an unknown or already failed id is
            // ignored.
            TYPE_ACK -> pending.remove(msg.body ?: "")?.let {
                it.timeout?.cancel(false)
                it.result?.invoke(true, it.msg)
            }
            TYPE_ORDER_CANCELLED -> {
                // Example: a body with only orderNo A1 posts A1, a null msg and orderStatus 0; a
                // missing orderNo becomes an empty string.
                val body = JSONObject(msg.body ?: "{}")
                EventBus.getDefault().post(OrderCancelledEvent(
                    body.optString("orderNo"),
                    if (body.isNull("msg")) null else body.optString("msg"),
                    body.optInt("orderStatus")
                ))
            }
            TYPE_SYSTEM_MSG -> EventBus.getDefault().post(SystemMsgEvent())
            TYPE_FORCE_UPDATE -> EventBus.getDefault().post(ForceUpdateEvent())
        }
        // Acked after handling, for unlisted types too; the ack has confirm 0, so it is never
        // acked back.
        if (msg.confirm == 1 && msg.id != null) {
            val ack = message(TYPE_ACK, msg.id, confirm = 0)
            sender.execute { send(ack, null, null) }
        }
    }

    companion object {
        const val TYPE_BIND = 1
        const val TYPE_ACK = 2
        const val TYPE_LOCATION = 3
        const val TYPE_APP_STATUS = 4
        const val TYPE_ORDER_CANCELLED = 101
        const val TYPE_SYSTEM_MSG = 102
        const val TYPE_FORCE_UPDATE = 103

        private const val TAG = "TcpUtil"
        private const val CONNECT_TIMEOUT_MS = 5_000
        private const val ACK_TIMEOUT_MS = 10_000L
        private const val RETRY_MS = 1_000L

        /**
         * Created on the first getInstance; all callers share one connection and one sender
         * thread.
         */
        private val shared by lazy { TcpUtil() }

        @JvmStatic
        fun getInstance(): TcpUtil = shared
    }
}

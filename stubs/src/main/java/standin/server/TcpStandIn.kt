// Stands in for the dispatch server the app keeps a TCP connection to (one JSON message per line,
// the fields of NettyMsgEntity). It acks every message sent with confirm = 1, decodes location
// reports and app-status messages, keeps what it received, and pushes messages to the app.
package standin.server

import com.garvidor.didi.protobuf.AppStatusInfo
import com.garvidor.didi.protobuf.LocationReportRequest
import com.venus.library.util.json.MoshiFactory
import com.squareup.wire.Wire
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.Base64
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

class TcpStandIn {

    /** One message on the wire. */
    data class Frame(
        val id: String? = null,
        val confirm: Int = 0,
        val type: Int = 0,
        val body: String? = null,
        val time: Long = 0
    )

    private val moshi = MoshiFactory.build()
    private val frames = moshi.adapter(Frame::class.java)
    private val json = moshi.adapter(Any::class.java)
    private var server: ServerSocket? = null
    private val clients = CopyOnWriteArrayList<Socket>()

    /** Every message the app sent, in order. */
    val received = CopyOnWriteArrayList<Frame>()
    val locations = CopyOnWriteArrayList<LocationReportRequest>()
    val appStatuses = CopyOnWriteArrayList<AppStatusInfo>()

    /** The driver uid of the last bind. */
    @Volatile
    var boundUid: String? = null
        private set

    fun start(port: Int = 0) {
        val s = ServerSocket()
        s.reuseAddress = true
        s.bind(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port))
        server = s
        thread(isDaemon = true, name = "TcpStandIn") {
            while (!s.isClosed) {
                val client = try {
                    s.accept()
                } catch (e: Exception) {
                    break
                }
                thread(isDaemon = true, name = "TcpStandIn-client") { serve(client) }
            }
        }
    }

    fun port(): Int = server!!.localPort

    /** Closes the server and every connection. */
    fun stop() {
        server?.close()
        clients.forEach { it.close() }
        clients.clear()
    }

    fun pushOrderCancelled(orderNo: String, msg: String?, orderStatus: Int) =
        push(101, json.toJson(mapOf("orderNo" to orderNo, "msg" to msg, "orderStatus" to orderStatus)))

    fun pushSystemMessage(content: String?) = push(102, content)

    fun pushForceUpdate() = push(103, null)

    private fun push(type: Int, body: String?) {
        val frame = Frame(UUID.randomUUID().toString(), 1, type, body, System.currentTimeMillis())
        clients.forEach { write(it, frame) }
    }

    private fun serve(socket: Socket) {
        clients += socket
        try {
            socket.getInputStream().bufferedReader(Charsets.UTF_8).forEachLine { line ->
                frames.fromJson(line)?.let { onFrame(socket, it) }
            }
        } catch (e: Exception) {
            // The connection was closed by either side.
        } finally {
            clients -= socket
            socket.close()
        }
    }

    private fun onFrame(socket: Socket, frame: Frame) {
        received += frame
        when (frame.type) {
            1 -> boundUid = frame.body
            3 -> locations += Wire().parseFrom(Base64.getDecoder().decode(frame.body), LocationReportRequest::class.java)
            4 -> appStatuses += Wire().parseFrom(Base64.getDecoder().decode(frame.body), AppStatusInfo::class.java)
        }
        if (frame.confirm == 1) {
            write(socket, Frame(UUID.randomUUID().toString(), 0, 2, frame.id, System.currentTimeMillis()))
        }
    }

    private fun write(socket: Socket, frame: Frame) {
        synchronized(socket) {
            socket.getOutputStream().apply {
                write((frames.toJson(frame) + "\n").toByteArray(Charsets.UTF_8))
                flush()
            }
        }
    }
}

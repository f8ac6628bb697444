// Stands in for the driver backend: the HTTP API behind LxApi, the recorder's upload and report
// calls and the app-update check. One HTTP server on 127.0.0.1 answers from in-memory state
// seeded by standin/backend-seed.json; every body is {"code","msg","data"}. It runs on the JDK's
// HttpServer, which needs nothing beyond the JDK, in a test or from the start command.
package standin.server

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

class BackendStandIn(seedJson: String = defaultSeed()) {

    /** A reply: HTTP status, body, content type. */
    private class Reply(val status: Int, val body: ByteArray, val type: String = "application/json; charset=utf-8")

    private var server: HttpServer? = null
    private val json = Moshi.Builder().build().adapter(Any::class.java)
    private val state: MutableMap<String, Any?> = obj(parse(seedJson))
    private val reported = mutableListOf<Pair<String?, String?>>()
    private val audio = LinkedHashMap<String, ByteArray>()

    fun start(port: Int = 0) {
        val s = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
        s.createContext("/") { exchange -> serve(exchange) }
        s.start()
        server = s
    }

    /** The base URL, ending in "/": the BACKEND_URL setting. */
    fun url(): String = "http://127.0.0.1:${server!!.address.port}/"

    fun stop() {
        server?.stop(0)
    }

    /** 0 offline, 1 online, 2 on service: what the work-status query answers. */
    val driverStatus: Int
        @Synchronized get() = if (state["currentOrder"] != null) 2 else (state["workStatus"] as Long).toInt()

    /** (orderId, url) of every recording URL reported, in order. */
    val reportedUrls: List<Pair<String?, String?>>
        @Synchronized get() = reported.toList()

    /** Gives the driver an order in service; null takes it away. */
    @Synchronized
    fun setCurrentOrder(orderNo: String?, orderStatus: Int = 2) {
        state["currentOrder"] = orderNo?.let { mutableMapOf("orderNo" to it, "orderStatus" to orderStatus.toLong()) }
    }

    /** What the app-update check finds as the newest version. */
    @Synchronized
    fun setLatestVersion(versionCode: Int, versionName: String, force: Boolean = false) {
        obj(state["appVersion"]).apply {
            put("versionCode", versionCode.toLong())
            put("versionName", versionName)
            put("force", force)
        }
    }

    private fun serve(exchange: HttpExchange) {
        try {
            val reply = handle(exchange.requestMethod, exchange.requestURI.path, query(exchange.requestURI.rawQuery),
                exchange.requestBody.readBytes())
            exchange.responseHeaders.set("Content-Type", reply.type)
            exchange.sendResponseHeaders(reply.status, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
            if (reply.body.isNotEmpty()) exchange.responseBody.write(reply.body)
        } finally {
            exchange.close()
        }
    }

    @Synchronized
    private fun handle(method: String, path: String, params: Map<String, String>, bytes: ByteArray): Reply {
        val q = { name: String -> params[name] }
        val body = { if (bytes.isEmpty()) emptyMap<String, Any?>() else obj(parse(String(bytes, Charsets.UTF_8))) }
        return when ("$method $path") {
            "GET /driver/info" -> ok(LinkedHashMap(obj(state["driver"])).apply { put("state", driverStatus.toLong()) })
            "GET /driver/protocol" -> ok(state["protocol"])
            "POST /driver/clientId" -> {
                obj(state["driver"])["clientId"] = body()["clientId"]
                ok(null)
            }
            "GET /driver/healthRule" -> obj(state["healthRule"]).let { ok(mapOf("enable" to it["enable"], "rule" to it["rule"])) }
            "GET /driver/naviSetting" -> obj(state["naviSwitch"]).let {
                ok(mapOf("otherNevigationSwitchEnable" to (it[q("cityCode")] ?: it["default"])))
            }
            "GET /driver/todaySummary" -> ok(state["todaySummary"])
            "GET /driver/workStatus" -> {
                val order = state["currentOrder"]?.let { obj(it) }
                ok(mapOf("status" to driverStatus, "orderNo" to order?.get("orderNo"), "orderStatus" to order?.get("orderStatus")))
            }
            "POST /driver/startWork" -> {
                val health = obj(state["healthRule"])
                if (health["enable"] == true && health["reported"] != true) {
                    fail(102006, "今日尚未填报健康信息")
                } else {
                    state["workStatus"] = 1L
                    ok(mapOf("status" to driverStatus))
                }
            }
            "POST /driver/stopWork" -> {
                state["workStatus"] = 0L
                ok(mapOf("status" to driverStatus))
            }
            "GET /order/current" -> ok(state["currentOrder"])
            "GET /tools" -> ok(mapOf("list" to state["tools"]))
            "GET /ads" -> ok(mapOf("list" to (obj(state["ads"])[q("type")] ?: emptyList<Any>())))
            "GET /message/homepage" -> ok(mapOf(
                "pushMsgList" to state["messages"],
                "routeMsgList" to state["systemMessages"],
                "topping" to state["topping"]
            ))
            "GET /message/list" -> messagePage(q("pageNum")?.toInt() ?: 1, q("pageSize")?.toInt() ?: 10)
            "POST /message/readAll" -> {
                list(state["systemMessages"]).forEach { obj(it)["read"] = true }
                ok(null)
            }
            "POST /message/tcp/delete" -> remove("systemMessages", "msgId", body()["msgId"])
            "POST /message/push/delete" -> remove("messages", "id", body()["id"])
            "GET /message/eventDetail" -> find("eventDetails", q("messageNo"), "消息不存在")
            "POST /activity/join" -> find("activities", q("activityId"), "活动不存在")
            "GET /wallet/bill" -> find("bills", q("transNo"), "账单不存在")
            "GET /app/version" -> ok(state["appVersion"])
            "POST /audio/upload" -> {
                val name = q("name") ?: "${q("orderId")}_${audio.size}"
                audio[name] = bytes
                ok(url() + "audio/files/$name")
            }
            "POST /order/audio/report" -> {
                reported += q("orderId") to body()["tape"] as String?
                ok(null)
            }
            else -> {
                val file = if (method == "GET") audio[path.removePrefix("/audio/files/")] else null
                if (file != null) Reply(200, file, "application/octet-stream") else Reply(404, ByteArray(0))
            }
        }
    }

    /** System messages, newest first. */
    private fun messagePage(pageNum: Int, pageSize: Int): Reply {
        val all = list(state["systemMessages"]).map { obj(it) }.sortedByDescending { it["sortTime"] as Long? ?: 0L }
        val pages = maxOf(1, (all.size + pageSize - 1) / pageSize)
        return ok(mapOf(
            "list" to all.drop((pageNum - 1) * pageSize).take(pageSize),
            "pageNum" to pageNum,
            "pages" to pages,
            "unread" to all.count { it["read"] != true }
        ))
    }

    private fun remove(listKey: String, idKey: String, id: Any?): Reply =
        if (list(state[listKey]).removeIf { obj(it)[idKey] == id }) ok(null) else fail(404, "消息不存在")

    private fun find(mapKey: String, key: String?, missing: String): Reply =
        obj(state[mapKey])[key]?.let { ok(it) } ?: fail(404, missing)

    private fun query(raw: String?): Map<String, String> =
        raw?.split('&')?.filter { it.isNotEmpty() }?.associate {
            val kv = it.split('=', limit = 2)
            URLDecoder.decode(kv[0], "UTF-8") to URLDecoder.decode(kv.getOrElse(1) { "" }, "UTF-8")
        } ?: emptyMap()

    private fun ok(data: Any?) = respond(mapOf("code" to 0, "msg" to "ok", "data" to data))

    private fun fail(code: Int, msg: String) = respond(mapOf("code" to code, "msg" to msg))

    private fun respond(body: Map<String, Any?>) = Reply(200, json.toJson(body).toByteArray(Charsets.UTF_8))

    /** JSON numbers come back as Double: whole ones are kept as Long, so they stay integers. */
    private fun parse(text: String): Any? = normalize(json.fromJson(text))

    private fun normalize(value: Any?): Any? = when (value) {
        is Map<*, *> -> LinkedHashMap<String, Any?>().apply { value.forEach { (k, v) -> put(k.toString(), normalize(v)) } }
        is List<*> -> value.mapTo(ArrayList()) { normalize(it) }
        is Double -> if (value == Math.rint(value) && Math.abs(value) < 1e15) value.toLong() else value
        else -> value
    }

    @Suppress("UNCHECKED_CAST")
    private fun obj(value: Any?) = value as MutableMap<String, Any?>

    @Suppress("UNCHECKED_CAST")
    private fun list(value: Any?) = value as MutableList<Any?>

    companion object {
        private fun defaultSeed(): String =
            BackendStandIn::class.java.getResourceAsStream("/standin/backend-seed.json")!!
                .bufferedReader(Charsets.UTF_8).use { it.readText() }
    }
}

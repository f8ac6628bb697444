package com.torsavio.module.basecommon.tcp

/**
 * NettyMsgEntity's fields as JSON: the form a message has on the socket (one object per line) and
 * in the failed-message cache.
 */
data class TcpMsgJson(
    val id: String? = null,
    val confirm: Int = 0,
    val type: Int = 0,
    val body: String? = null,
    val time: Long = 0
)

// Stands in for the netty library's NettyMsgEntity: one message on the TCP link.
package com.venus.library.netty.data

import java.util.UUID

class NettyMsgEntity {
    var id: String = UUID.randomUUID().toString()

    /** 1: the server must acknowledge it. */
    var confirm: Int = 0
    var type: Int = 0
    var body: String? = null
    var time: Long = System.currentTimeMillis()
}

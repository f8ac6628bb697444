package com.torsavio.module.basecommon.response.driver

/** One page of system messages; pages is the page count, unread counts all unread messages. */
class MessageListResponse(
    var list: List<SystemMessage>? = null,
    var pageNum: Int = 1,
    var pages: Int = 1,
    var unread: Int = 0
)

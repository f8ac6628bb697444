package com.torsavio.module.basecommon.request

/** Body of deletePushMsg: the event message's id. */
class MessageIdRequest(var id: String = "")

package com.torsavio.module.basecommon.request

/** Body of deleteTcpMsg: the system message's msgId. */
class MessageNoRequest(var msgId: String = "")

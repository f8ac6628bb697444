package com.torsavio.module.basecommon.event

/** A system message was pushed over TCP; the message list is reloaded. */
class SystemMsgEvent

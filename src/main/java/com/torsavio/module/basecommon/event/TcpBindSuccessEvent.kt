package com.torsavio.module.basecommon.event

/** The dispatch server acknowledged the TCP bind. */
class TcpBindSuccessEvent

package com.torsavio.module.basecommon.event

/** The push client id, posted sticky once the push service has one; it is uploaded to the backend. */
class GetuiClientIdEvent(val clientId: String?)

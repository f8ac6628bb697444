package com.torsavio.module.basecommon.request

/** Body of updateDriverClientId: the push client id of this device. */
class UpdateDriverClientRequest(var clientId: String = "")

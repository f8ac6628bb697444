package com.torsavio.module.basecommon.response.driver

/** A pushed event message; its detail is loaded by messageNo. */
class EventMessage : CommonMessage() {
    /**
     * id is the key deletePushMsg takes; messageNo is the key the detail loads by.
     */
    var id: String = ""
    var messageNo: String? = null
}

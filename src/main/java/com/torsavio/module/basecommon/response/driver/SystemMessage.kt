package com.torsavio.module.basecommon.response.driver

/** A system message; those with an activityId announce an activity the driver can join. */
class SystemMessage : CommonMessage() {
    /**
     * msgId is the key deleteTcpMsg takes, distinct from the pushed messages' id.
     */
    var msgId: String = ""
    var activityId: String? = null
    var activityDate: String? = null
    var read: Boolean = false
}

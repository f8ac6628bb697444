package com.torsavio.module.basecommon.response.driver

/**
 * What the home page list shows of any message. type is set by the app while loading (1 push,
 * 0 system); top marks the pinned one.
 */
open class CommonMessage {
    var type: Int = 0
    var title: String? = null
    var content: String? = null
    var sortTime: Long? = null
    var top: Boolean = false
    /**
     * Defaults to true, so a message that leaves the flag out shows on the home page.
     */
    var showHome: Boolean = true

    /** Whether the message belongs on the home page. */
    fun homeFlag(): Boolean = showHome
}

/*
 * Home page messages: pushed event messages, system messages and one pinned message.
 */
package com.torsavio.module.basecommon.response.driver

class HomepageMessageResponse(
    var pushMsgList: List<EventMessage>? = null,
    var routeMsgList: List<SystemMessage>? = null,
    var topping: CommonMessage? = null
)

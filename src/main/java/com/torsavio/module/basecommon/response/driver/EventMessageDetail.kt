/*
 * Detail of an event message: a nullable title and nullable content.
 */
package com.torsavio.module.basecommon.response.driver

class EventMessageDetail(
    var title: String? = null,
    var content: String? = null
)

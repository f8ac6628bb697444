package com.torsavio.module.basecommon.response.driver

class EventMessageDetail(
    var messageNo: String? = null,
    var title: String? = null,
    var content: String? = null,
    var time: Long? = null
)

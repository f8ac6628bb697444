package com.torsavio.module.basecommon.response.wallet

/** One wallet transaction, looked up by its transNo. */
class Bill(
    var transNo: String? = null,
    var title: String? = null,
    var amount: String? = null,
    var time: String? = null,
    var remark: String? = null
)

package com.torsavio.module.basecommon.response.driver

class AdsResponse(var list: List<Ad>? = null)

class Ad(
    var id: String? = null,
    var title: String? = null,
    var imageUrl: String? = null,
    var linkUrl: String? = null
)

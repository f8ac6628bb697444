/*
 * Response holding a nullable list of ads, each with title and link.
 */
package com.torsavio.module.basecommon.response.driver

class AdsResponse(var list: List<Ad>? = null)

class Ad(
    var title: String? = null,
    var linkUrl: String? = null
)

package com.torsavio.module.basecommon.response.driver

/**
 * The tool list; each Tool's url is an app route or a web link.
 */
class ToolsResponse(var list: List<Tool>? = null)

/** url is an app route starting with "/" or an http(s) link. */
class Tool(var name: String? = null, var url: String? = null)

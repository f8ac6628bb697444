/*
 * An activity's id, title and page url, each of them nullable.
 */
package com.torsavio.module.basecommon.response.driver

class JoinActivityResponse(var activityId: String? = null, var title: String? = null, var url: String? = null)

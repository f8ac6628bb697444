// Stands in for the base library's RequestUtil: turns form fields into a JSON request body.
package com.venus.library.baselibrary.http

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

object RequestUtil {

    /** The fields as one JSON object; a null value is sent as JSON null. */
    @JvmStatic
    fun create(map: Map<String, String?>): RequestBody =
        JSONObject(map).toString().toRequestBody("application/json; charset=utf-8".toMediaType())
}

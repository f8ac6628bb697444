// Stands in for the venus recorder library's report API: tells the backend where an order's
// recording was uploaded (form field "tape").
package com.venus.library.recoder.http

import com.venus.library.baselibrary.http.HttpResult
import io.reactivex.Single
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

interface ReportApi {

    @POST("order/audio/report")
    fun reportUrl(@Query("orderId") orderId: String?, @Body body: RequestBody): Single<HttpResult<Any>>
}

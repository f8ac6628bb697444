// Stands in for the venus recorder library's ApiManager: its Retrofit API on the BACKEND_URL setting.
package com.venus.library.recoder.http

import com.venus.library.baselibrary.cache.BuildInfoCacheModel
import com.venus.library.util.json.MoshiFactory
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

object ApiManager {

    @JvmStatic
    fun createReportApi(): ReportApi = Retrofit.Builder()
        .baseUrl(BuildInfoCacheModel.getInstance().getBuildInfo("BACKEND_URL"))
        .addConverterFactory(MoshiConverterFactory.create(MoshiFactory.build()))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(ReportApi::class.java)
}

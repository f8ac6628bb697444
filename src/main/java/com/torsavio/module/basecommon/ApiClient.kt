/*
 * Retrofit builds LxApi with a Moshi converter for the JSON bodies and an RxJava2 adapter, which
 * lets LxApi methods return Single.
 */
package com.torsavio.module.basecommon

import com.venus.library.baselibrary.cache.BuildInfoCacheModel
import com.venus.library.util.json.MoshiFactory
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

/** The one LxApi of the process, made on first use from the BACKEND_URL setting. */
object ApiClient {

    @JvmStatic
    val lxApi: LxApi by lazy {
        Retrofit.Builder()
            .baseUrl(BuildInfoCacheModel.getInstance().getBuildInfo("BACKEND_URL"))
            .addConverterFactory(MoshiConverterFactory.create(MoshiFactory.build()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(LxApi::class.java)
    }
}

// Stands in for the venus recorder library's AudioRecorderManager. The audio capture is not rebuilt:
// recordings are the files under the app's files dir "audio/", named "<orderId>_<anything>". Each is
// uploaded to the backend (BACKEND_URL + audio/upload) and reported with a URLReportEvent.
package com.venus.library.recoder

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import com.venus.library.baselibrary.base.BaseApplication
import com.venus.library.baselibrary.cache.BuildInfoCacheModel
import com.venus.library.baselibrary.http.HttpResult
import com.venus.library.log.LogUtil
import com.venus.library.recoder.event.URLReportEvent
import com.venus.library.util.json.MoshiFactory
import io.reactivex.schedulers.Schedulers
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.io.IOException

class AudioRecorderManager private constructor() {

    private val client = OkHttpClient()
    private val adapter: JsonAdapter<HttpResult<String>> = MoshiFactory.build()
        .adapter(Types.newParameterizedType(HttpResult::class.java, String::class.java))

    /**
     * Uploads, in the background, every recording whose order id is not in except; an uploaded file
     * is deleted and its URL posted as a URLReportEvent.
     */
    fun uploadAllAudio(except: List<String>) {
        Schedulers.io().scheduleDirect {
            val files = File(BaseApplication.getAppContext().filesDir, "audio").listFiles() ?: return@scheduleDirect
            for (file in files.filter { it.isFile }.sortedBy { it.name }) {
                val orderId = file.name.substringBefore('_').substringBefore('.')
                if (orderId in except) continue
                try {
                    val url = upload(file, orderId)
                    file.delete()
                    EventBus.getDefault().post(URLReportEvent(url, orderId))
                } catch (e: Exception) {
                    LogUtil.e(e)
                }
            }
        }
    }

    /** Returns the uploaded file's URL. */
    private fun upload(file: File, orderId: String): String {
        val url = BuildInfoCacheModel.getInstance().getBuildInfo("BACKEND_URL").toHttpUrl().newBuilder()
            .addPathSegments("audio/upload")
            .addQueryParameter("orderId", orderId)
            .addQueryParameter("name", file.name)
            .build()
        val request = Request.Builder()
            .url(url)
            .post(file.asRequestBody("application/octet-stream".toMediaType()))
            .build()
        client.newCall(request).execute().use { response ->
            val result = adapter.fromJson(response.body?.string() ?: "")
            if (result == null || !result.isSuccess) {
                throw IOException(result?.msg ?: "HTTP ${response.code}")
            }
            return result.data ?: throw IOException("no url for ${file.name}")
        }
    }

    companion object {
        private val shared by lazy { AudioRecorderManager() }

        @JvmStatic
        fun getInstance(): AudioRecorderManager = shared
    }
}

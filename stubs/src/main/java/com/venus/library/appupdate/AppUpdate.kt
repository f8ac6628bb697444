// Stands in for the venus app-update library: asks the backend (BACKEND_URL + app/version) for the
// newest version and, when it is newer than the installed one, offers it in a dialog.
package com.venus.library.appupdate

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.core.content.pm.PackageInfoCompat
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import com.venus.library.baselibrary.cache.BuildInfoCacheModel
import com.venus.library.baselibrary.http.HttpResult
import com.venus.library.log.LogUtil
import com.venus.library.util.json.MoshiFactory
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

/** The newest version the backend offers. */
class AppUpdateInfo(
    var versionCode: Long = 0,
    var versionName: String? = null,
    var url: String = "",
    var force: Boolean = false,
    var desc: String? = null
)

class AppUpdate private constructor() {

    /** What the last check found; null until one succeeds. */
    var appUpdateInfo: AppUpdateInfo? = null
        private set

    private val client = OkHttpClient()
    private val adapter: JsonAdapter<HttpResult<AppUpdateInfo>> = MoshiFactory.build()
        .adapter(Types.newParameterizedType(HttpResult::class.java, AppUpdateInfo::class.java))

    /** Offers any newer version; showLatest also says so when there is none. */
    fun checkUpdate(activity: Activity, showLatest: Boolean) = check(activity, showLatest, false)

    /** Offers a newer version only when the backend marks it forced. */
    fun checkForceUpdate(activity: Activity, showLatest: Boolean) = check(activity, showLatest, true)

    private fun check(activity: Activity, showLatest: Boolean, forcedOnly: Boolean) {
        Single.fromCallable { fetch() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ info ->
                appUpdateInfo = info
                val installed = PackageInfoCompat.getLongVersionCode(
                    activity.packageManager.getPackageInfo(activity.packageName, 0)
                )
                val newer = info.versionCode > installed
                if (newer && (info.force || !forcedOnly)) {
                    offer(activity, info)
                } else if (!newer && showLatest) {
                    Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show()
                }
            }, { e -> LogUtil.e(TAG, "update check failed: ${e.message}") })
    }

    private fun fetch(): AppUpdateInfo {
        val url = BuildInfoCacheModel.getInstance().getBuildInfo("BACKEND_URL") + "app/version"
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            val result = adapter.fromJson(response.body?.string() ?: "")
            if (result == null || !result.isSuccess) {
                throw IOException(result?.msg ?: "HTTP ${response.code}")
            }
            return result.data ?: throw IOException("no version info")
        }
    }

    /** A forced update cannot be dismissed. */
    private fun offer(activity: Activity, info: AppUpdateInfo) {
        if (activity.isFinishing) return
        val builder = AlertDialog.Builder(activity)
            .setTitle("发现新版本 ${info.versionName ?: ""}")
            .setMessage(info.desc)
            .setCancelable(!info.force)
            .setPositiveButton("立即更新") { _, _ ->
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(info.url)))
            }
        if (!info.force) {
            builder.setNegativeButton("以后再说", null)
        }
        builder.show()
    }

    companion object {
        private const val TAG = "AppUpdate"

        private val shared by lazy { AppUpdate() }

        @JvmStatic
        fun instance(): AppUpdate = shared
    }
}

package com.torsavio.module.basecommon.config

import com.venus.library.baselibrary.cache.BuildInfoCacheModel
import com.venus.library.log.LogUtil

object ConfigHelper {
    private const val TAG = "ConfigHelper"

    /**
     * Refreshes the storage (OSS) settings, then runs onDone. The backend has no credential call,
     * so the bucket is read again from the build settings.
     */
    fun updateSts(onDone: (() -> Unit)? = null) {
        val bucket = BuildInfoCacheModel.getInstance().getBuildInfo("OSS_BUCKET_NAME")
        LogUtil.i(TAG, "updateSts bucket=$bucket")
        // onDone runs at once on the caller's thread, before updateSts returns.
        onDone?.invoke()
    }
}

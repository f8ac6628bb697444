// Stands in for the base library's EnvConfigManager: environment settings read from the build info.
package com.venus.library.baselibrary.config

import com.venus.library.baselibrary.cache.BuildInfoCacheModel

object EnvConfigManager {

    @JvmStatic
    fun getOssBucketName(): String = BuildInfoCacheModel.getInstance().getBuildInfo("OSS_BUCKET_NAME")
}

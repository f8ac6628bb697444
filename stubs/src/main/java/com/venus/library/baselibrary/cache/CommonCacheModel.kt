// Stands in for the base library's CommonCacheModel: the common config the app keeps in SPUtil.
package com.venus.library.baselibrary.cache

import com.venus.library.util.storage.SPUtil

class CommonCacheModel private constructor() {

    /** The saved config under "common_config", or an empty one when none is saved. */
    val commonConfig: CommonConfig
        get() = SPUtil.getObject<CommonConfig?>(COMMON_CONFIG_KEY, CommonConfig::class.java) ?: CommonConfig()

    class CommonConfig(val brandName: String? = null)

    companion object {
        private const val COMMON_CONFIG_KEY = "common_config"
        private val instance = CommonCacheModel()

        @JvmStatic
        fun getInstance(): CommonCacheModel = instance
    }
}

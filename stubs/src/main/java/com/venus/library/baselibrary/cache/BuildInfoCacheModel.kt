// Stands in for the venus base library's BuildInfoCacheModel: the build-time settings, read from
// the app's assets/build_info.properties; a JVM system property build_info.<KEY> overrides one key.
package com.venus.library.baselibrary.cache

import com.venus.library.baselibrary.base.BaseApplication
import java.util.Properties

class BuildInfoCacheModel private constructor() {

    private val properties: Properties by lazy {
        Properties().apply {
            BaseApplication.getAppContext().assets.open(FILE).use { load(it) }
        }
    }

    /** The setting's value, or "" when it is not set. */
    fun getBuildInfo(key: String): String =
        System.getProperty("build_info.$key") ?: properties.getProperty(key, "")

    companion object {
        private const val FILE = "build_info.properties"

        private val shared by lazy { BuildInfoCacheModel() }

        @JvmStatic
        fun getInstance(): BuildInfoCacheModel = shared
    }
}

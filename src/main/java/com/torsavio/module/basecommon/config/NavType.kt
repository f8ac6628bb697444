package com.torsavio.module.basecommon.config

/**
 * Which navigation the driver uses: Baidu Map, Amap (Gaode) or the app's own map.
 */
enum class NavType {
    /**
     * The saved config holds this value, so a renamed constant may not read back from earlier
     * saves.
     */
    BAIDU,
    GAODE,
    INSIDE
}

package com.torsavio.module.basecommon.config

/**
 * The driver's navigation choice, saved as JSON under "nav_setting_config". A new config uses the
 * app's own navigation, the one left when the city turns other navigation off.
 */
class NavSettingConfig {
    /**
     * INSIDE until setNavType is called; nothing else changes it.
     */
    private var navType: NavType = NavType.INSIDE

    fun setNavType(type: NavType) {
        navType = type
    }
}

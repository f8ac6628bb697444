package com.torsavio.module.basecommon.response.driver

/** Whether other navigation apps may be used in the city (the field name is the backend's). */
class NaviSettingResponse(var otherNevigationSwitchEnable: Boolean? = null)

// Stands in for the base library's TokenExpiredEvent: the EventBus event for an ended sign-in.
package com.venus.library.baselibrary.event

/** [needTips]: tell the driver with a dialog before the sign-in page; [msg] is that dialog's text. */
class TokenExpiredEvent(val needTips: Boolean, val msg: String? = null)

package com.fenrano.api

import com.venus.library.util.storage.SPUtil

/**
 * The sign-in session: the mobile number the driver signed in with, kept in SPUtil.
 */
class SessionManager private constructor() {

    val mobile: String?
        get() = SPUtil.getString(KEY_MOBILE, "")?.takeIf { it.isNotEmpty() }

    fun isLoggedIn(): Boolean = mobile != null

    /** A different account drops the driver saved for the previous one. */
    fun login(mobile: String) {
        // Compared before the new number is stored; signing in again with the same number keeps
        // the saved driver.
        if (mobile != this.mobile) {
            DriverStatusManager.getInstance().clearDriver()
        }
        SPUtil.putString(KEY_MOBILE, mobile)
    }

    /** The same driver keeps the session under the new number. */
    fun changeMobile(newMobile: String) {
        // Unlike login with another number, this keeps the saved driver.
        SPUtil.putString(KEY_MOBILE, newMobile)
    }

    fun logout() {
        SPUtil.remove(KEY_MOBILE)
        DriverStatusManager.getInstance().clearDriver()
    }

    companion object {
        private const val KEY_MOBILE = "session_mobile"

        val instance: SessionManager by lazy { SessionManager() }
    }
}

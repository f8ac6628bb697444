package com.torsavio.module.business.ui.activity

import android.content.Intent
import android.os.Bundle
import com.fenrano.api.SessionManager
import com.venus.library.baselibrary.base.SkioActivity
import com.venus.library.baselibrary.utils.JumpUtil

/**
 * The launcher: opens the main page when a driver is signed in, else the sign-in page, then closes.
 */
class SplashActivity : SkioActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (SessionManager.instance.isLoggedIn()) {
            startActivity(Intent(this, MainActivity::class.java))
        } else {
            JumpUtil.gotoPath("/login/mobile")
        }
        // Both branches finish the launcher, so going back never returns to it.
        finish()
    }
}

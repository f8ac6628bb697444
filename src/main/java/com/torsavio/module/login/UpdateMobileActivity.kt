package com.torsavio.module.login

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.fenrano.api.SessionManager
import com.torsavio.module.business.R
import com.venus.library.baselibrary.base.SkioActivity

/**
 * Shows the signed-in mobile number, with a button to change it.
 */
class UpdateMobileActivity : SkioActivity() {

    /**
     * The number is set in onResume, not here. onResume also runs after the first onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_mobile)
        findViewById<View>(R.id.change_mobile).setOnClickListener(UpdateMobileChangeClickListener(this))
    }

    override fun onResume() {
        super.onResume()
        // Read on every return, so a number just changed on the input page shows.
        findViewById<TextView>(R.id.current_mobile).text = SessionManager.instance.mobile
    }
}

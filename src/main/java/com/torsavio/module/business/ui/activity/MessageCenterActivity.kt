/*
 * Shows one message tab at a time in message_center_container. Each tab button builds a new
 * fragment, and showTab replaces whatever was shown.
 */
package com.torsavio.module.business.ui.activity

import android.os.Bundle
import android.widget.Button
import androidx.fragment.app.Fragment
import com.torsavio.module.business.R
import com.torsavio.module.business.ui.fragments.EventMsgFragment
import com.torsavio.module.business.ui.fragments.HomePageActivityFragment
import com.torsavio.module.business.ui.fragments.SystemMsgFragment
import com.venus.library.baselibrary.base.SkioActivity

/**
 * The message center: system messages, event messages and activities, one tab each.
 */
class MessageCenterActivity : SkioActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_center)
        findViewById<Button>(R.id.btn_tab_system_msg).setOnClickListener { showTab(SystemMsgFragment()) }
        findViewById<Button>(R.id.btn_tab_event_msg).setOnClickListener { showTab(EventMsgFragment()) }
        findViewById<Button>(R.id.btn_tab_activity_msg).setOnClickListener { showTab(HomePageActivityFragment()) }
        // After recreation the fragment manager brings back the tab that was showing, so the
        // system tab is added by default only on first creation.
        if (savedInstanceState == null) {
            showTab(SystemMsgFragment())
        }
    }

    /**
     * replace removes the current fragment, so returning to a tab starts it as a new fragment.
     */
    private fun showTab(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.message_center_container, fragment)
            .commit()
    }
}

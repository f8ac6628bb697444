/*
 * Fills its container with a WebViewHyperTextFragment built from the EXTRA_MESSAGE_NO string
 * extra.
 */
package com.torsavio.module.business.webview

import android.os.Bundle
import com.torsavio.module.business.R
import com.venus.library.baselibrary.base.SkioActivity

/**
 * Hosts the detail of the event message whose number is in the EXTRA_MESSAGE_NO extra.
 */
class WebViewActivity : SkioActivity() {

    companion object {
        /**
         * Key under which HomePageMsgItemClickListener puts the event message number.
         */
        const val EXTRA_MESSAGE_NO = "messageNo"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        // Only on a fresh start. After recreation the fragment manager restores its fragment, and
        // a second replace would throw that fragment away. A missing extra passes null through,
        // and the fragment then loads nothing.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.web_view_container,
                    WebViewHyperTextFragment.newInstance(intent.getStringExtra(EXTRA_MESSAGE_NO)))
                .commit()
        }
    }
}

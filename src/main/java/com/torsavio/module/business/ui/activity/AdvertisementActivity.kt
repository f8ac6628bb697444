package com.torsavio.module.business.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.torsavio.module.business.R
import com.venus.library.baselibrary.base.SkioActivity

/**
 * Full-page ad, reached from the main page's banner. The extras carry the ad's title and link;
 * tapping the ad opens the link, the close control leaves.
 */
class AdvertisementActivity : SkioActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_advertisement)
        // Without the extra the title is null and shows empty.
        findViewById<TextView>(R.id.ad_title).text = intent.getStringExtra(EXTRA_TITLE)
        findViewById<View>(R.id.ad_content).setOnClickListener(AdvertisementClickListener(this))
        findViewById<View>(R.id.ad_close).setOnClickListener(AdvertisementCloseClickListener(this))
    }

    companion object {
        /**
         * Keys of the ad's extras; the click listener reads EXTRA_LINK from the same intent.
         */
        const val EXTRA_TITLE = "ad_title"
        const val EXTRA_LINK = "ad_link"
    }
}

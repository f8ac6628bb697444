package com.torsavio.module.business.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.TextView
import com.torsavio.module.basecommon.response.driver.Ad
import com.torsavio.module.business.R

/**
 * Shows one ad (the main page's second banner) in a dialog; tapping it opens the ad's link.
 */
class AdvertisementsDialog(context: Context, val ad: Ad) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before setContentView; Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_advertisements)
        findViewById<TextView>(R.id.ads_dialog_title).text = ad.title
        // The listener reads the ad from this dialog when tapped.
        findViewById<View>(R.id.ads_dialog_ad).setOnClickListener(AdvertisementsDialogClickListener(this))
    }
}

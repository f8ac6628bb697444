package com.torsavio.module.business.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import com.torsavio.module.business.R

/**
 * Asks for the overlay permission that the floating window needs: the positive button opens the
 * system page granting it; the negative button and the close control just close the dialog.
 */
class GrantPermissionDialog(context: Context) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before setContentView; Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_grant_permission)
        // Each control has its own listener. Close and negative both only dismiss; positive opens
        // the settings page first.
        findViewById<View>(R.id.grant_positive).setOnClickListener(GrantPermissionPositiveClickListener(this))
        findViewById<View>(R.id.grant_close).setOnClickListener(GrantPermissionCancelClickListener(this))
        findViewById<View>(R.id.grant_negative).setOnClickListener(GrantPermissionNegativeClickListener(this))
    }
}

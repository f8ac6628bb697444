/*
 * Each method builds a platform AlertDialog on the given activity, shows it at once and runs the
 * callback of the button pressed.
 */
package com.fenrano.api

import android.app.Activity
import android.app.AlertDialog

/**
 * Plain dialogs that the user must answer: they cannot be cancelled by Back or outside taps.
 */
object PermissionDialogs {

    /**
     * Two buttons, so the user's press runs either onSure or onCancel.
     */
    fun showPermissionDialog(
        activity: Activity,
        content: String,
        sure: String,
        cancel: String,
        onSure: () -> Unit,
        onCancel: () -> Unit
    ) {
        AlertDialog.Builder(activity)
            .setMessage(content)
            .setCancelable(false)
            .setPositiveButton(sure) { _, _ -> onSure() }
            .setNegativeButton(cancel) { _, _ -> onCancel() }
            .show()
    }

    /**
     * A single button, so onConfirm is the user's only way out.
     */
    fun showConfirmDialog(activity: Activity, message: String, positiveText: String, onConfirm: () -> Unit) {
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(positiveText) { _, _ -> onConfirm() }
            .show()
    }
}

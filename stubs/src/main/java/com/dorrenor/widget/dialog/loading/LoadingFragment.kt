// Stands in for the widget library's LoadingFragment: a modal loading dialog, built in code.
package com.dorrenor.widget.dialog.loading

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar

object LoadingFragment {

    /** A dialog with a spinner; no caller gives a [msg]. */
    @JvmStatic
    fun create(context: Context, msg: String?): Dialog {
        val padding = (24 * context.resources.displayMetrics.density).toInt()
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
            addView(ProgressBar(context))
        }
        return Dialog(context).apply {
            setContentView(content)
            setCancelable(false)
        }
    }
}

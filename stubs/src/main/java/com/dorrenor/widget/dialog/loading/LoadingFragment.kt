// Stands in for the widget library's LoadingFragment: a modal loading dialog, built in code.
package com.dorrenor.widget.dialog.loading

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

object LoadingFragment {

    /** A dialog with a spinner and, when [msg] is given, that text under it. */
    @JvmStatic
    fun create(context: Context, msg: String?): Dialog {
        val padding = (24 * context.resources.displayMetrics.density).toInt()
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
            addView(ProgressBar(context))
            if (msg != null) {
                addView(TextView(context).apply { text = msg })
            }
        }
        return Dialog(context).apply {
            setContentView(content)
            setCancelable(false)
        }
    }
}

// Stands in for the recorder library's permission dialog: explains why recording needs the
// microphone permission; its one button runs the listener.
package com.venus.library.recoder.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

class RecorderPermissionDialog private constructor(
    activity: Activity,
    canCancel: Boolean,
    listener: (() -> Unit)?
) : Dialog(activity) {

    init {
        setCancelable(canCancel)
        setCanceledOnTouchOutside(canCancel)
        val padding = (16 * activity.resources.displayMetrics.density).toInt()
        val layout = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
        }
        layout.addView(TextView(activity).apply {
            text = "服务过程需要录音，录音权限未开启，请在设置中允许使用麦克风"
        })
        layout.addView(Button(activity).apply {
            text = "去设置"
            setOnClickListener {
                listener?.invoke()
                dismiss()
            }
        })
        setContentView(layout)
    }

    class Builder(private val activity: Activity) {
        private var canCancel = false
        private var listener: (() -> Unit)? = null

        fun setCanCancel(canCancel: Boolean): Builder {
            this.canCancel = canCancel
            return this
        }

        fun setListener(listener: () -> Unit): Builder {
            this.listener = listener
            return this
        }

        fun build(): RecorderPermissionDialog = RecorderPermissionDialog(activity, canCancel, listener)
    }
}

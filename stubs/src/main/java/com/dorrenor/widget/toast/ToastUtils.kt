// Stands in for the widget library's ToastUtils: short toasts.
package com.dorrenor.widget.toast

import android.content.Context
import android.widget.Toast
import com.venus.library.baselibrary.base.BaseApplication

object ToastUtils {

    /** Shown with the application context. */
    @JvmStatic
    fun show(msg: String?) {
        show(BaseApplication.appContext, msg)
    }

    @JvmStatic
    fun show(context: Context, msg: String?) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}

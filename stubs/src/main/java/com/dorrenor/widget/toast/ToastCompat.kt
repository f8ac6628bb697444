// Stands in for the widget library's ToastCompat: a short toast with the application context.
package com.dorrenor.widget.toast

import android.widget.Toast
import com.venus.library.baselibrary.base.BaseApplication

object ToastCompat {

    @JvmStatic
    fun show(msg: String) {
        Toast.makeText(BaseApplication.appContext, msg, Toast.LENGTH_SHORT).show()
    }
}

// Stands in for the widget library's ToastCompat: a short toast with the application context.
package com.dorrenor.widget.toast


object ToastCompat {

    @JvmStatic
    fun show(msg: String) {
        ToastUtils.show(msg)
    }
}

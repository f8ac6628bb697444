package com.torsavio.module.business.ui.window

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.torsavio.module.business.R
import com.venus.library.baselibrary.entity.UserEntity

/**
 * The string that names a work status value (UserEntity.state).
 */
fun workStatusText(state: Int): Int = when (state) {
    // Any other state, including a value added later, maps to the unknown status instead of
    // failing.
    UserEntity.WorkStatus.OFFLINE.state -> R.string.screens_status_offline
    UserEntity.WorkStatus.ONLINE.state -> R.string.screens_status_online
    UserEntity.WorkStatus.ON_SERVICE.state -> R.string.screens_status_on_service
    else -> R.string.screens_status_unknown
}

/**
 * The floating window's view: a top strip (a tap there brings the app forward) over the work
 * status (a tap there starts or stops work), as FloatingWindowManager reads the touch position.
 */
class SuspendWindowLayout(context: Context) : FrameLayout(context) {

    private val statusView: TextView

    init {
        // attachToRoot is true, so the inflated views become this layout's children and
        // findViewById below finds them.
        LayoutInflater.from(context).inflate(R.layout.window_suspend, this, true)
        statusView = findViewById(R.id.tv_window_status)
    }

    fun setStatus(state: Int) {
        statusView.setText(workStatusText(state))
    }
}

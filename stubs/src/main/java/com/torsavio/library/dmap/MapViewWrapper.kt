// Stands in for the map SDK's view wrapper (not a renderer): a labelled box that records the
// lifecycle calls it is given.
package com.torsavio.library.dmap

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

class MapViewWrapper(context: Context) : FrameLayout(context) {

    private val label = TextView(context).apply { gravity = Gravity.CENTER }

    var state: String = "created"
        private set

    init {
        addView(label, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        show("created")
    }

    fun onStart() = show("started")

    fun onResume() = show("resumed")

    fun onPause() = show("paused")

    fun onStop() = show("stopped")

    fun onDestroy() = show("destroyed")

    fun release() = show("released")

    private fun show(newState: String) {
        state = newState
        label.text = "地图 ($newState)"
    }
}

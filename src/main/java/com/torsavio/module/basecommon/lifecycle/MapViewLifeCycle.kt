/*
 * Passes host lifecycle events on to a map view wrapper after the inherited debug log; with a null
 * wrapper, only the logging happens.
 */
package com.torsavio.module.basecommon.lifecycle

import androidx.lifecycle.LifecycleOwner
import com.torsavio.library.dmap.MapViewWrapper

class MapViewLifeCycle(private val mapView: MapViewWrapper?) : DefaultLifeCycleComponent() {

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // release runs before the wrapper's own onDestroy, and both are skipped when mapView is
        // null.
        mapView?.release()
        mapView?.onDestroy()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        mapView?.onPause()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        mapView?.onResume()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        mapView?.onStart()
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        mapView?.onStop()
    }

}

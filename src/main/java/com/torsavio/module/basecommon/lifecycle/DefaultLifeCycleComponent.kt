/*
 * Logs each Android lifecycle callback and the refresh hook at debug level, naming the concrete
 * class, so subclasses can call super and then add their own work.
 */
package com.torsavio.module.basecommon.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.venus.library.log.LogUtil

open class DefaultLifeCycleComponent : LifeCycleComponent, DefaultLifecycleObserver {

    companion object {
        /**
         * This lives in the companion, so every subclass instance logs under this one shared tag.
         */
        private var logTag : String = "LifeCycleComponent"
    }

    override fun onCreate(owner: LifecycleOwner) {
        // javaClass is the runtime class, so a MapViewLifeCycle instance logs "onCreate -
        // MapViewLifeCycle".
        LogUtil.d(logTag,"onCreate - ${javaClass.simpleName}")
    }

    override fun onDestroy(owner: LifecycleOwner) {
        LogUtil.d(logTag,"onDestroy - ${javaClass.simpleName}")
    }

    override fun onPause(owner: LifecycleOwner) {
        LogUtil.d(logTag,"onPause - ${javaClass.simpleName}")
    }

    override fun onRefresh() {
        LogUtil.d(logTag,"onRefresh - ${javaClass.simpleName}")
    }

    override fun onResume(owner: LifecycleOwner) {
        LogUtil.d(logTag,"onResume - ${javaClass.simpleName}")
    }

    override fun onStart(owner: LifecycleOwner) {
        LogUtil.d(logTag,"onStart - ${javaClass.simpleName}")
    }

    override fun onStop(owner: LifecycleOwner) {
        LogUtil.d(logTag,"onStop - ${javaClass.simpleName}")
    }
}

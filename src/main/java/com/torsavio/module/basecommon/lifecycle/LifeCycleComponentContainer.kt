/*
 * Collects tagged components and, once registered as an observer on a LifecycleOwner, passes its
 * create, start, stop and destroy callbacks on to each of them; pause and resume are not passed
 * on. A single component can also be refreshed on demand by its tag.
 */
package com.torsavio.module.basecommon.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.venus.library.log.LogUtil

class LifeCycleComponentContainer<T : LifeCycleComponent> : DefaultLifecycleObserver {

    private var containerTag : String = "OrderFlowSyncOperator"

    /**
     * mutableMapOf keeps insertion order, so callbacks reach components in the order they were
     * added; re-adding a tag replaces its component but keeps the tag's original position.
     */
    private var components = mutableMapOf<String,LifeCycleComponent>()

    override fun onCreate(owner: LifecycleOwner) {
        LogUtil.d(containerTag,"onCreate")
        components.entries.forEach {
            if(components.containsKey(it.key)) {
                it.value.onCreate(owner)
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        LogUtil.d(containerTag,"onDestroy")
        components.entries.forEach {
            if(components.containsKey(it.key)) {
                it.value.onDestroy(owner)
            }
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        LogUtil.d(containerTag,"onStart")
        components.entries.forEach {
            if(components.containsKey(it.key)) {
                it.value.onStart(owner)
            }
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        LogUtil.d(containerTag,"onStop")
        components.entries.forEach {
            if(components.containsKey(it.key)) {
                it.value.onStop(owner)
            }
        }
    }

    fun addComponents(map : Map<String,T>) {
        components.putAll(map)
    }
    
    fun addComponent(tag : String,item : T) {
        components[tag]=item
    }

    /**
     * A tag with no component is skipped by the safe call.
     */
    fun refreshComponent(tag : String) {
        components[tag]?.onRefresh();
    }
}

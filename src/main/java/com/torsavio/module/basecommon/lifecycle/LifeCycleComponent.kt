package com.torsavio.module.basecommon.lifecycle

import androidx.lifecycle.LifecycleOwner

/**
 * A part of a screen that follows its owner's lifecycle through a LifeCycleComponentContainer,
 * plus a refresh that the container triggers by tag.
 */
interface LifeCycleComponent {
    /**
     * Each call gets the owner whose lifecycle event the container is passing on.
     */
    fun onCreate(owner: LifecycleOwner)

    fun onStart(owner: LifecycleOwner)

    fun onStop(owner: LifecycleOwner)

    fun onDestroy(owner: LifecycleOwner)

    fun onRefresh()
}

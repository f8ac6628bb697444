// Stands in for the util library's ActivityLifecycleManager: tracks the app's activities through
// the lifecycle callbacks that BaseApplication registers.
package com.venus.library.util.app

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.Stack

object ActivityLifecycleManager : Application.ActivityLifecycleCallbacks {

    /** Created and not yet destroyed activities, the newest on top. */
    val activityStack = Stack<Activity>()

    private var startedCount = 0
    private var resumedActivity: Activity? = null

    /** Some activity of the app is started (visible). */
    val isForeground: Boolean
        get() = startedCount > 0

    /** The resumed activity, if any. */
    fun getForegroundActivity(): Activity? = resumedActivity

    /** The newest activity that is not finishing and whose class simple name is not excluded. */
    fun getLastAliveActivity(excludedSimpleNames: List<String>): Activity? =
        activityStack.lastOrNull { !it.isFinishing && it.javaClass.simpleName !in excludedSimpleNames }

    /** Finishes every tracked activity whose class is not in [keep]. */
    fun clearStackExcept(keep: List<Class<out Activity>>) {
        activityStack.filter { it.javaClass !in keep }.forEach { it.finish() }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activityStack.push(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        startedCount++
    }

    override fun onActivityResumed(activity: Activity) {
        resumedActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {
        if (resumedActivity === activity) {
            resumedActivity = null
        }
    }

    override fun onActivityStopped(activity: Activity) {
        startedCount--
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        activityStack.remove(activity)
    }
}

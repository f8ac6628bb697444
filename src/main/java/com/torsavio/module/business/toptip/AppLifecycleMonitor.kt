package com.torsavio.module.business.toptip

import android.app.Activity
import android.app.Application
import android.os.Bundle
import org.greenrobot.eventbus.EventBus

/**
 * Tracks the started activities and posts FrontBackstage(false) when the last one stops (the app
 * went to the background), and FrontBackstage(true) when one starts again after that. Activities
 * started before registration are not tracked, so their stop does not count as going away.
 */
object AppLifecycleMonitor : Application.ActivityLifecycleCallbacks {

    class FrontBackstage(val isFront: Boolean)

    /**
     * A second register would duplicate every event.
     */
    private var registered = false
    /**
     * Holds the started activities until each stops. Activities started before register are
     * missing, so their stop finds nothing to remove.
     */
    private val started = HashSet<Activity>()
    /**
     * False at first, so the first start after register posts nothing.
     */
    private var inBackground = false

    fun register(application: Application) {
        if (!registered) {
            registered = true
            application.registerActivityLifecycleCallbacks(this)
        }
    }

    override fun onActivityStarted(activity: Activity) {
        started.add(activity)
        if (inBackground) {
            inBackground = false
            EventBus.getDefault().post(FrontBackstage(true))
        }
    }

    override fun onActivityStopped(activity: Activity) {
        // A stop for a rotation is followed at once by the new instance's start: not a leave.
        if (started.remove(activity) && started.isEmpty() && !activity.isChangingConfigurations) {
            inBackground = true
            EventBus.getDefault().post(FrontBackstage(false))
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}

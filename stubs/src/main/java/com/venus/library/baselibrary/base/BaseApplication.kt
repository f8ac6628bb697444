// Stands in for the base library's BaseApplication: the app's Application, holding its context and
// tracking its activities.
package com.venus.library.baselibrary.base

import android.app.Application
import android.content.Context
import com.venus.library.util.app.ActivityLifecycleManager

open class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        appContext = this
        registerActivityLifecycleCallbacks(ActivityLifecycleManager)
    }

    companion object {
        /** Set in onCreate. Java reads it as the static field BaseApplication.appContext. */
        @get:JvmName("appContext")
        lateinit var appContext: Context

        @JvmStatic
        fun getAppContext(): Context = appContext
    }
}

/*
 * Counts the app's started activities to tell one listener when the app comes to the foreground
 * and when it leaves it. The single instance registers itself for the application's activity
 * callbacks when built, and only the count's steps from zero to one and from one to zero reach the
 * listener.
 */
package com.sybenex.yeti.addon.common

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** Tells its listener when the app's first activity starts and when its last one stops. */
class ForegroundHandler private constructor(application: Application) : Application.ActivityLifecycleCallbacks {

    interface Listener {
        fun onBecameForeground()
        fun onBecameBackground()
    }

    private var listener: Listener? = null
    private var startedActivities = 0

    init {
        application.registerActivityLifecycleCallbacks(this)
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun onActivityStarted(activity: Activity) {
        // The old count is compared, so when activities A then B start, only A's start calls
        // onBecameForeground.
        if (startedActivities++ == 0) {
            listener?.onBecameForeground()
        }
    }

    override fun onActivityStopped(activity: Activity) {
        // The new count is compared, so only the stop that leaves no started activity reports
        // background.
        if (--startedActivities == 0) {
            listener?.onBecameBackground()
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        private var instance: ForegroundHandler? = null

        /**
         * Later calls return the first instance and ignore their argument, so the callbacks are
         * registered once.
         */
        fun getInstance(application: Application): ForegroundHandler {
            return instance ?: ForegroundHandler(application).also { instance = it }
        }
    }
}

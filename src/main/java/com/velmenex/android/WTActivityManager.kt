package com.velmenex.android

import android.app.Activity
import com.velmenex.android.main.PhxxbMainViewActivity

/**
 * Keeps the open screens in start order (BaseActivity adds each one in onCreate and removes it in
 * onDestroy) and counts the resumed ones. Java reaches it as WTActivityManager.INSTANCE.
 */
object WTActivityManager {

    private val activities = ArrayList<Activity>()

    /**
     * Screens between onResume and onPause; 0 while the app is in the background.
     */
    private var resumedCount = 0

    @Synchronized
    fun pushOneActivity(activity: Activity) {
        activities.remove(activity)
        activities.add(activity)
    }

    /**
     * Removes the screen and finishes it if it is still open.
     */
    @Synchronized
    fun popOneActivity(activity: Activity) {
        activities.remove(activity)
        if (!activity.isFinishing && !activity.isDestroyed) {
            activity.finish()
        }
    }

    @Synchronized
    fun finishAllActivity() {
        val open = ArrayList(activities)
        activities.clear()
        for (activity in open) {
            if (!activity.isFinishing) {
                activity.finish()
            }
        }
    }

    @Synchronized
    fun onResume() {
        resumedCount++
    }

    @Synchronized
    fun onPause() {
        if (resumedCount > 0) {
            resumedCount--
        }
    }

    /**
     * The most recently opened screen that is still open, or null.
     */
    @Synchronized
    fun getLastActivity(): Activity? {
        for (i in activities.indices.reversed()) {
            if (!activities[i].isFinishing) {
                return activities[i]
            }
        }
        return null
    }

    /**
     * True while the main screen is open.
     */
    @Synchronized
    fun existMain(): Boolean {
        return activities.any { it is PhxxbMainViewActivity && !it.isFinishing }
    }
}

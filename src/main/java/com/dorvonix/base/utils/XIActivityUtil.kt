// Stand-in for the app's ad/remote-switch SDK module (com.dorvonix): its activity stack.
package com.dorvonix.base.utils

import android.app.Activity
import java.util.Stack

/**
 * Keeps the activities that are alive, in the order they were created. Screens add themselves in
 * onCreate and call finishActivity in onDestroy.
 */
class XIActivityUtil private constructor() {
    private val activities = Stack<Activity>()

    fun addActivity(activity: Activity) {
        activities.remove(activity)
        activities.add(activity)
    }

    /** Takes the activity off the stack and finishes it unless it is finishing already. */
    fun finishActivity(activity: Activity?) {
        if (activity == null) return
        activities.remove(activity)
        if (!activity.isFinishing) {
            activity.finish()
        }
    }

    /** The activity created last that is still on the stack, or null. */
    fun currentActivity(): Activity? = if (activities.isEmpty()) null else activities.lastElement()

    /** Finishes every activity on the stack, newest first. */
    fun finishAllActivity() {
        while (activities.isNotEmpty()) {
            finishActivity(activities.lastElement())
        }
    }

    companion object {
        val INSTANCE: XIActivityUtil by lazy { XIActivityUtil() }
    }
}

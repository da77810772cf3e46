package com.cyrelia.mallshop.discount.util

import android.app.Activity
import java.util.Stack

/**
 * The stack of open screens: each adds itself when created and leaves when destroyed.
 */
class ActivityUtil private constructor() {

    private val activityStack = Stack<Activity>()

    fun addActivity(activity: Activity) {
        activityStack.add(activity)
    }

    /**
     * Takes the activity off the stack and finishes it if it is not finishing already.
     */
    fun finishActivity(activity: Activity?) {
        if (activity == null) {
            return
        }
        activityStack.remove(activity)
        if (!activity.isFinishing) {
            activity.finish()
        }
    }

    /**
     * The open activity of that class, or null.
     */
    fun getActivity(cls: Class<*>): Activity? = activityStack.firstOrNull { it.javaClass == cls }

    companion object {
        private val instance = ActivityUtil()

        @JvmStatic
        fun getInstance(): ActivityUtil = instance
    }
}

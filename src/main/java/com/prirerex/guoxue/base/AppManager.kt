package com.prirerex.guoxue.base

import android.app.Activity
import java.util.Stack

/** The open screens, so that one kind or all of them can be finished from anywhere. */
object AppManager {

    private val activityStack = Stack<Activity>()

    fun addActivity(activity: Activity) {
        activityStack.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activityStack.remove(activity)
    }

    fun finishActivity(cls: Class<*>) {
        activityStack.filter { it.javaClass == cls }.forEach { it.finish() }
    }

    fun finishAllActivity() {
        activityStack.toList().forEach { it.finish() }
        activityStack.clear()
    }
}

package com.prirerex.guoxue.utils

import android.content.Context

object SharedPreferencesUtils {

    private const val FILE_NAME = "guoxue"

    private fun prefs(context: Context) = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    /** Stores a String or a Boolean (the kinds the app keeps). */
    fun put(context: Context, key: String, value: Any) {
        val editor = prefs(context).edit()
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    /** The stored value, or the default; the default's kind says which kind is read. */
    fun get(context: Context, key: String, default: Any): Any = when (default) {
        is Boolean -> prefs(context).getBoolean(key, default)
        else -> prefs(context).getString(key, default.toString())!!
    }

    fun remove(context: Context, key: String) {
        prefs(context).edit().remove(key).apply()
    }
}

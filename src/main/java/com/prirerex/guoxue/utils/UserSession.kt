/*
 * Keeps the user's id, uid, token, an encrypt flag and a path in shared preferences through
 * SharedPreferencesUtils, each under its own fixed key, so values outlive the process. Callers
 * reach one shared instance through the companion and pass a Context to every call, and each
 * getter returns an empty or false default when nothing was stored.
 */
package com.prirerex.guoxue.utils

import android.content.Context

/**
 * 用户session
 */

class UserSession private constructor() {
    fun setUserId(context: Context, user_id: String) {
        SharedPreferencesUtils.put(context, "SP_KEY_USER", user_id)
    }

    fun getUserId(context: Context): String {
        // The cast expects the key to have been written by setUserId; a value of another type
        // under the same key throws ClassCastException.
        return SharedPreferencesUtils.get(context, "SP_KEY_USER", "") as String
    }

    fun setUId(context: Context, u_id: String) {
        SharedPreferencesUtils.put(context, "SP_KEY_UID", u_id)
    }

    fun getUId(context: Context): String {
        return SharedPreferencesUtils.get(context, "SP_KEY_UID", "") as String
    }

    fun setToken(context: Context, token: String) {
        SharedPreferencesUtils.put(context, "SP_KEY_TOKEN", token)
    }

    fun getToken(context: Context): String {
        return SharedPreferencesUtils.get(context, "SP_KEY_TOKEN", "") as String
    }

    fun setEncrypt(context: Context, encrypt: Boolean) {
        SharedPreferencesUtils.put(context, "SP_KEY_ENCRYPT", encrypt)
    }

    fun getEncrypt(context: Context): Boolean {
        return SharedPreferencesUtils.get(context, "SP_KEY_ENCRYPT", false) as Boolean
    }

    fun setPath(context: Context, path: String) {
        SharedPreferencesUtils.put(context, "SP_KEY_PATH", path)
    }

    fun getPath(context: Context): String {
        return SharedPreferencesUtils.get(context, "SP_KEY_PATH", "") as String
    }

    companion object {
        /**
         * by lazy synchronizes by default, so the private constructor runs only once even when
         * first reached from several threads.
         */
        val instance: UserSession by lazy {
            UserSession()
        }

        /** What every caller uses; the property's own getter holds the JVM name getInstance. */
        @JvmName("sessionInstance")
        fun getInstance() = instance
    }
}

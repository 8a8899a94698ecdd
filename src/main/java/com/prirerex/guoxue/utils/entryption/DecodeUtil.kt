package com.prirerex.guoxue.utils.entryption

object DecodeUtil {

    /**
     * The `sign` header of every request. Nothing in the app hides a string for it to decode, so it is the
     * request's sign in its plainest form: the time of the request.
     */
    fun decodeParams(): String = System.currentTimeMillis().toString()
}

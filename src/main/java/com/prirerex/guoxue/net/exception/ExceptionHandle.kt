/*
 * Classifies a request failure, returns a fixed message for its kind and records that kind in
 * errorCode. Timeouts, refused connections and unknown hosts count as network errors. HTTP error
 * statuses and JSON or state parse failures count as server errors, and anything else is unknown.
 */
package com.prirerex.guoxue.net.exception

import com.google.gson.JsonParseException
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Turns a failed request into the message shown to the user; errorCode keeps the kind of the last failure.
 */
object ExceptionHandle {

    /**
     * Starts as UNKNOWN_ERROR until the first handleException call; callers read it right after
     * that call.
     */
    var errorCode = ErrorStatus.UNKNOWN_ERROR

    fun handleException(e: Throwable): String {
        val msg: String
        when (e) {
            is SocketTimeoutException, is ConnectException, is UnknownHostException -> {
                errorCode = ErrorStatus.NETWORK_ERROR
                msg = "网络连接异常"
            }
            is HttpException -> {
                errorCode = ErrorStatus.SERVER_ERROR
                msg = "服务器异常"
            }
            is JsonParseException, is IllegalStateException -> {
                errorCode = ErrorStatus.SERVER_ERROR
                msg = "数据解析异常"
            }
            else -> {
                errorCode = ErrorStatus.UNKNOWN_ERROR
                msg = "未知错误"
            }
        }
        return msg
    }
}

package com.prirerex.guoxue.net

/**
 * The envelope of every server answer: flag 200 (ErrorStatus.SUCCESS) with data, else a refusal with msg.
 */
class BaseResponse<T>(val flag: Int, val msg: String, val data: T)

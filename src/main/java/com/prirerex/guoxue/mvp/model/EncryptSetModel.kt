/*
 * Sets or cancels encryption through two string-bodied service calls. Each takes
 * DecodeUtil.decodeParams() as the first argument and the caller's map as the second, then applies
 * SchedulerUtils.ioToMain().
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil

import io.reactivex.Observable

/**
 * Keeps no state, so setting and cancelling can be called independently of each other.
 */
class EncryptSetModel {

    //设置加密信息
    fun getEncryptMessageInfo(map: Map<String, Any>): Observable<BaseResponse<String>> {
        return RetrofitManager.service.getEncryptMessageInfo(DecodeUtil.decodeParams(), map).compose(
                SchedulerUtils.ioToMain())
    }


    //取消加密
    fun getEncryptCancelInfo(map: Map<String, Any>): Observable<BaseResponse<String>> {
        return RetrofitManager.service.getEncryptCancelInfo(DecodeUtil.decodeParams(), map).compose(
                SchedulerUtils.ioToMain())
    }
}

/*
 * Submits a merchant settle-in application. The caller's map goes unchanged to the RetrofitManager
 * service with DecodeUtil.decodeParams() before it, and SchedulerUtils.ioToMain() is composed onto
 * the String-payload reply.
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil

import io.reactivex.Observable

class MerchantEnterModel {

    /***
     * 我要入驻
     * @param map
     */
    fun getMerchantEnterInfo(map:Map<String,Any>): Observable<BaseResponse<String>> {
        return RetrofitManager.service
            .getMerchantEnterInfo(DecodeUtil.decodeParams(),map)
            .compose(SchedulerUtils.ioToMain())
    }
}

/*
 * Pairs two String-returning calls on RetrofitManager.service, getFriendEncryptInfo and
 * getFriendEncryptUpdateInfo. Each is built the same way as the calls in the other models.
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil

import io.reactivex.Observable

class FriendEncryptModel {

    /**
     * The arguments are a fresh DecodeUtil.decodeParams() value, then the caller's map.
     */
    fun getFriendEncryptInfo(map: Map<String, Any>) : Observable<BaseResponse<String>> {
        return RetrofitManager.service
                .getFriendEncryptInfo(DecodeUtil.decodeParams(), map)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Same shape as the call above, against a different endpoint.
     */
    fun getFriendEncryptUpdateInfo(map: Map<String, Any>) : Observable<BaseResponse<String>> {
        return RetrofitManager.service
                .getFriendEncryptUpdateInfo(DecodeUtil.decodeParams(), map)
                .compose(SchedulerUtils.ioToMain())
    }
}

/*
 * Submits a friend complaint through RetrofitManager.service and returns an Observable whose
 * result data is a String.
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil

import io.reactivex.Observable

class FriendComplaintModel {

    /**
     * decodeParams() runs on every call, before the request is built.
     */
    fun getFriendComplaintInfo(map: Map<String, Any>) : Observable<BaseResponse<String>> {
        return RetrofitManager.service
                .getFriendComplaintInfo(DecodeUtil.decodeParams(), map)
                .compose(SchedulerUtils.ioToMain())
    }
}

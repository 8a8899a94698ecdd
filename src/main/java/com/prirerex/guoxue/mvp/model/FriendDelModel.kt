/*
 * Sends a friend-delete request through RetrofitManager.service and returns an Observable whose
 * result data is a String.
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil

import io.reactivex.Observable

class FriendDelModel {

    /**
     * The caller builds the whole parameter map, and nothing is added to it here.
     */
    fun getFriendDelInfo(map: Map<String, Any>) : Observable<BaseResponse<String>> {
        return RetrofitManager.service
                .getFriendDelInfo(DecodeUtil.decodeParams(), map)
                .compose(SchedulerUtils.ioToMain())
    }
}

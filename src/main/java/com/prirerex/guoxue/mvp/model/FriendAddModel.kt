/*
 * Sends a friend-add request through RetrofitManager.service and returns the reply, whose data is
 * typed as a String.
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil

import io.reactivex.Observable

class FriendAddModel {

    /**
     * DecodeUtil.decodeParams() is recomputed for every call and goes before the caller's map.
     */
    fun getFriendAddInfo(map: Map<String, Any>) : Observable<BaseResponse<String>> {
        return RetrofitManager.service
                .getFriendAddInfo(DecodeUtil.decodeParams(), map)
                .compose(SchedulerUtils.ioToMain())
    }
}

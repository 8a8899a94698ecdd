/*
 * Fetches friend message data as FriendInfoEntity through RetrofitManager.service and returns the
 * Observable after SchedulerUtils.ioToMain().
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.mvp.model.bean.FriendInfoEntity
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil

import io.reactivex.Observable

class FriendMsgModel {

    /**
     * Each call pairs a fresh DecodeUtil.decodeParams() value with the unchanged map.
     */
    fun getFriendMsgInfo(map: Map<String, Any>) : Observable<BaseResponse<FriendInfoEntity>> {
        return RetrofitManager.service
                .getFriendMsgInfo(DecodeUtil.decodeParams(), map)
                .compose(SchedulerUtils.ioToMain())
    }
}

/*
 * Holds the blacklist add and remove calls. Each forwards the caller's map with a fresh
 * DecodeUtil.decodeParams() value and applies SchedulerUtils.ioToMain().
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil

import io.reactivex.Observable

class FriendBlacklistModel {

    /**
     * The result data is a String, and the map is not altered here.
     */
    fun getFriendBlacklistAddInfo(map: Map<String, Any>) : Observable<BaseResponse<String>> {
        return RetrofitManager.service
                .getFriendBlacklistAddInfo(DecodeUtil.decodeParams(), map)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Mirrors the add call but targets the remove endpoint.
     */
    fun getFriendBlacklistRemoveInfo(map: Map<String, Any>) : Observable<BaseResponse<String>> {
        return RetrofitManager.service
                .getFriendBlacklistRemoveInfo(DecodeUtil.decodeParams(), map)
                .compose(SchedulerUtils.ioToMain())
    }
}

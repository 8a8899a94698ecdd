/*
 * Sends a remove-member request, passing the caller's map unchanged with DecodeUtil.decodeParams()
 * evaluated on each call as the first argument. SchedulerUtils.ioToMain() is composed onto the
 * response, which has a String payload.
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil

import io.reactivex.Observable

class GroupKickModel {

    /***
     * 将成员移除群聊
     * @param map
     */
    fun getGroupKickInfo(map:Map<String,Any>):Observable<BaseResponse<String>>{
        return RetrofitManager.service
            .getGroupKickInfo(DecodeUtil.decodeParams(),map)
            .compose(SchedulerUtils.ioToMain())
    }
}

/*
 * Forwards a group-add request map to the RetrofitManager service with DecodeUtil.decodeParams()
 * placed before it, and composes SchedulerUtils.ioToMain(). The reply carries only a String
 * payload.
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil

import io.reactivex.Observable

class GroupAddModel {

    /***
     * 添加群组
     * @param map
     */
    fun getGroupAddInfo(map:Map<String,Any>):Observable<BaseResponse<String>>{
        return RetrofitManager.service
            .getGroupAddInfo(DecodeUtil.decodeParams(),map)
            .compose(SchedulerUtils.ioToMain())
    }
}

/*
 * Submits a change to group information. The caller's map goes to the RetrofitManager service
 * beside DecodeUtil.decodeParams(), SchedulerUtils.ioToMain() is composed on, and the reply
 * carries a String payload.
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil

import io.reactivex.Observable

class GroupUpdateModel {

    /***
     * 修改群聊信息
     * @param map
     */
    fun getGroupUpdateInfo(map:Map<String,Any>):Observable<BaseResponse<String>>{
        return RetrofitManager.service
            .getGroupUpdateInfo(DecodeUtil.decodeParams(),map)
            .compose(SchedulerUtils.ioToMain())
    }
}

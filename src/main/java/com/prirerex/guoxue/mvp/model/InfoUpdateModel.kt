/*
 * Submits changes to basic information by passing the caller's map, unchanged, with
 * DecodeUtil.decodeParams() to the RetrofitManager service. SchedulerUtils.ioToMain() is composed
 * onto the reply, whose payload is a String.
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil

import io.reactivex.Observable

class InfoUpdateModel {

    /***
     * 基本信息修改
     * @param map
     */
    fun getInfoUpdateInfo(map:Map<String,Any>):Observable<BaseResponse<String>>{
        return RetrofitManager.service
            .getInfoUpdateInfo(DecodeUtil.decodeParams(),map)
            .compose(SchedulerUtils.ioToMain())
    }

}

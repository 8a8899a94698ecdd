/*
 * Fetches group ids through the RetrofitManager service. The caller's map is passed unchanged
 * beside a fresh DecodeUtil.decodeParams() value, and SchedulerUtils.ioToMain() is composed onto
 * the returned Observable of BaseResponse<GroupIdEntity>.
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.mvp.model.bean.GroupIdEntity
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil

import io.reactivex.Observable

class GroupIdModel {

    /***
     * 获取群众和群聊群组id
     * @param map
     */
    fun getGroupIdInfo(map:Map<String,Any>):Observable<BaseResponse<GroupIdEntity>>{
        return RetrofitManager.service
            .getGroupIdInfo(DecodeUtil.decodeParams(),map)
            .compose(SchedulerUtils.ioToMain())
    }
}

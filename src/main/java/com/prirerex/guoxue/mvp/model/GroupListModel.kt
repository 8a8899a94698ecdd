/*
 * Requests the group list as BaseResponse<GroupListEntity> from the RetrofitManager service,
 * pairing the caller's map with DecodeUtil.decodeParams() and composing SchedulerUtils.ioToMain().
 * The class holds no state, so instances are interchangeable.
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.mvp.model.bean.GroupListEntity
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil

import io.reactivex.Observable

class GroupListModel {

    /***
     * 获取群列表
     * @param map
     */
    fun getGroupListInfo(map:Map<String,Any>): Observable<BaseResponse<GroupListEntity>> {
        return RetrofitManager.service
            .getGroupListInfo(DecodeUtil.decodeParams(),map)
            .compose(SchedulerUtils.ioToMain())
    }

}

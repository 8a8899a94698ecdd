/*
 * Runs a friend search through RetrofitManager.service and returns FriendSearchEntity data as an
 * Observable, with SchedulerUtils.ioToMain() applied.
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.mvp.model.bean.FriendSearchEntity
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil

import io.reactivex.Observable

class FriendSearchModel {

    /**
     * Every request field besides decodeParams() comes from the caller's map.
     */
    fun getFriendSearchInfo(map: Map<String, Any>) : Observable<BaseResponse<FriendSearchEntity>> {
        return RetrofitManager.service
                .getFriendSearchInfo(DecodeUtil.decodeParams(), map)
                .compose(SchedulerUtils.ioToMain())
    }
}

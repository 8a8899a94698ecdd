/*
 * Sends a friend-remark request via RetrofitManager.service and returns FriendRemarkEntity data
 * inside an Observable.
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.mvp.model.bean.FriendRemarkEntity
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil

import io.reactivex.Observable

class FriendRemarkModel {

    /**
     * decodeParams() is computed per call and goes first, and the caller's map follows unchanged.
     */
    fun getFriendRemarkInfo(map: Map<String, Any>) : Observable<BaseResponse<FriendRemarkEntity>> {
        return RetrofitManager.service
                .getFriendRemarkInfo(DecodeUtil.decodeParams(), map)
                .compose(SchedulerUtils.ioToMain())
    }
}

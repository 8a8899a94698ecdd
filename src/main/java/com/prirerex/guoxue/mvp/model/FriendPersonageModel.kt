/*
 * Requests personage data for a friend, typed as UserInfoEntity, from RetrofitManager.service and
 * returns it as an Observable.
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.mvp.model.bean.UserInfoEntity
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil

import io.reactivex.Observable

class FriendPersonageModel {

    /**
     * UserInfoEntity serves as the payload type here. The arguments follow the usual order of
     * decodeParams() first, then the map.
     */
    fun getFriendPersonageInfo(map: Map<String, Any>) : Observable<BaseResponse<UserInfoEntity>> {
        return RetrofitManager.service
                .getFriendPersonageInfo(DecodeUtil.decodeParams(), map)
                .compose(SchedulerUtils.ioToMain())
    }
}

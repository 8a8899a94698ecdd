/*
 * Groups two friend-apply calls on RetrofitManager.service. One returns FriendEntity data and the
 * other a String result. Both use the same argument order and the SchedulerUtils.ioToMain()
 * transformer.
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.mvp.model.bean.FriendEntity
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil

import io.reactivex.Observable

class FriendApplyModel {

    /**
     * Returns FriendEntity data, and the map is passed through unchanged.
     */
    fun getFriendApplyInfo(map: Map<String, Any>) : Observable<BaseResponse<FriendEntity>> {
        return RetrofitManager.service
                .getFriendApplyInfo(DecodeUtil.decodeParams(), map)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * The result data is typed as a String rather than an entity.
     */
    fun getFriendJudgeInfo(map: Map<String, Any>) : Observable<BaseResponse<String>> {
        return RetrofitManager.service
                .getFriendJudgeInfo(DecodeUtil.decodeParams(), map)
                .compose(SchedulerUtils.ioToMain())
    }
}

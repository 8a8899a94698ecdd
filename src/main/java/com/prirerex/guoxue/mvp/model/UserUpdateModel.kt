/*
 * Pairs an update request that returns a String with the same note lookup that UserAddModel makes,
 * returning UserNoteEntity.
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.mvp.model.bean.UserNoteEntity
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil
import io.reactivex.Observable

class UserUpdateModel {

    /**
     * The update result carries only a String payload, while the entity data comes from
     * getUserNoteInfo.
     */
    fun getUserUpdateInfo(map: Map<String, Any>): Observable<BaseResponse<String>> {
        return RetrofitManager.service
                .getUserUpdateInfo(DecodeUtil.decodeParams(), map)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * This method has the same body as UserAddModel.getUserNoteInfo, so a change in one should be
     * matched in the other.
     */
    fun getUserNoteInfo(map: Map<String, Any>): Observable<BaseResponse<UserNoteEntity>> {
        return RetrofitManager.service
                .getUserNoteInfo(DecodeUtil.decodeParams(), map)
                .compose(SchedulerUtils.ioToMain())
    }
}

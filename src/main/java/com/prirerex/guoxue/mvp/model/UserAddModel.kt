/*
 * Wraps two service calls, an add request that returns a String and a note lookup that returns
 * UserNoteEntity, both built the same way.
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.mvp.model.bean.UserNoteEntity
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil
import io.reactivex.Observable

class UserAddModel {

    /**
     * Each call computes decodeParams() anew and places it before the caller's map, then runs the
     * stream through SchedulerUtils.ioToMain().
     */
    fun getUserAddInfo(map: Map<String, Any>): Observable<BaseResponse<String>> {
        return RetrofitManager.service
                .getUserAddInfo(DecodeUtil.decodeParams(), map)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * This call matches getUserNoteInfo in UserUpdateModel, so a change to its parameters affects
     * both models.
     */
    fun getUserNoteInfo(map: Map<String, Any>): Observable<BaseResponse<UserNoteEntity>> {
        return RetrofitManager.service
                .getUserNoteInfo(DecodeUtil.decodeParams(), map)
                .compose(SchedulerUtils.ioToMain())
    }
}

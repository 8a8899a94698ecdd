/*
 * Sends a login request and returns the UserLoginEntity response stream.
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.mvp.model.bean.UserLoginEntity
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil
import io.reactivex.Observable

class UserLoginModel {

    /**
     * The fields the caller puts in the map are passed to the service as they are, after a
     * decodeParams() value computed for this call.
     */
    fun getUserLoginInfo(map: Map<String, Any>): Observable<BaseResponse<UserLoginEntity>> {
        return RetrofitManager.service
                .getUserLoginInfo(DecodeUtil.decodeParams(), map)
                .compose(SchedulerUtils.ioToMain())
    }
}

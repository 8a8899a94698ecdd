/*
 * Fetches user information as a UserInfoEntity response stream through the shared service.
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.mvp.model.bean.UserInfoEntity
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil
import io.reactivex.Observable

class UserInfoModel {

    /**
     * Each call evaluates decodeParams() anew and sends the caller's map unchanged, after which
     * the stream goes through SchedulerUtils.ioToMain().
     */
    fun getUserInfoInfo(map: Map<String, Any>): Observable<BaseResponse<UserInfoEntity>> {
        return RetrofitManager.service
                .getUserInfoInfo(DecodeUtil.decodeParams(), map)
                .compose(SchedulerUtils.ioToMain())
    }
}

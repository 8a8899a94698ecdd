/*
 * Builds one request by passing the caller's map to the service's getMyTeamInfo endpoint, and
 * returns the result as an Observable.
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.mvp.model.bean.MyTeamEntity
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil
import io.reactivex.Observable

/**
 * 文件描述：MyTeamModel
 */
class MyTeamModel {
    /** <我的团队列表显示接口> */
    fun getMyTeamInfo(map: Map<String, Any>): Observable<BaseResponse<MyTeamEntity>> {
        // This method never subscribes, so the caller must subscribe to get the response and must
        // also dispose of it.
        return RetrofitManager.service.getMyTeamInfo(DecodeUtil.decodeParams(),map).compose(SchedulerUtils.ioToMain())
    }
}

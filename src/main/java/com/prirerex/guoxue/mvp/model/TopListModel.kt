/*
 * Sends a top-list request through RetrofitManager.service and hands back the TopListEntity
 * response stream.
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.mvp.model.bean.TopListEntity
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil
import io.reactivex.Observable

class TopListModel {

    /**
     * DecodeUtil.decodeParams() is evaluated on each call and passed before the caller's map, so
     * no value is kept in this model between requests.
     */
    fun getTopListInfo(map: Map<String, Any>): Observable<BaseResponse<TopListEntity>> {
        return RetrofitManager.service
                .getTopListInfo(DecodeUtil.decodeParams(), map)
                .compose(SchedulerUtils.ioToMain())
    }
}

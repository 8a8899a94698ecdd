/*
 * Fetches the effect list as a BaseResponse<EffectListEntity>. It forwards
 * DecodeUtil.decodeParams() and the caller's map to the service and returns the result through the
 * ioToMain transformer.
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.mvp.model.bean.EffectListEntity
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil

import io.reactivex.Observable

class EffectListModel {

    fun getEffectListInfo(map: Map<String, Any>): Observable<BaseResponse<EffectListEntity>> {
        return RetrofitManager.service.getEffectListInfo(DecodeUtil.decodeParams(), map).compose(
                SchedulerUtils.ioToMain())
    }
}

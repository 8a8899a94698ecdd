/*
 * Fetches further effect data as a BaseResponse<EffectMoreEntity>. It passes
 * DecodeUtil.decodeParams() as the first argument, forwards the map as given, and composes
 * SchedulerUtils.ioToMain().
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.mvp.model.bean.EffectMoreEntity
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil

import io.reactivex.Observable

class EffectMoreModel {

    fun getEffectMoreInfo(map: Map<String, Any>): Observable<BaseResponse<EffectMoreEntity>> {
        return RetrofitManager.service.getEffectMoreInfo(DecodeUtil.decodeParams(), map).compose(
                SchedulerUtils.ioToMain())
    }

}

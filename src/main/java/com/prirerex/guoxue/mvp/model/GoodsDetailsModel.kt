/*
 * Bundles three goods calls on RetrofitManager.service: details as GoodsDetailsEntity, plus
 * collect and cancel-collect with String results. Each one passes a fresh
 * DecodeUtil.decodeParams() value and the caller's map, then applies SchedulerUtils.ioToMain().
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.mvp.model.bean.GoodsDetailsEntity
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil

import io.reactivex.Observable

class GoodsDetailsModel {

    /**
     * This is the only call in this model with an entity payload.
     */
    fun getGoodsDetailsInfo(map: Map<String, Any>) : Observable<BaseResponse<GoodsDetailsEntity>> {
        return RetrofitManager.service
                .getGoodsDetailsInfo(DecodeUtil.decodeParams(), map)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Targets getGoodsCancelCollectInfo, and the result data is a String.
     */
    fun getGoodsCancelCollectInfo(map: Map<String, Any>) : Observable<BaseResponse<String>> {
        return RetrofitManager.service
                .getGoodsCancelCollectInfo(DecodeUtil.decodeParams(), map)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * It shares its name with GoodsCollectModel's method but calls a different service method and
     * returns String data.
     */
    fun getGoodsCollectInfo(map: Map<String, Any>) : Observable<BaseResponse<String>> {
        return RetrofitManager.service
                .getGoodsCollectInfo(DecodeUtil.decodeParams(), map)
                .compose(SchedulerUtils.ioToMain())
    }
}

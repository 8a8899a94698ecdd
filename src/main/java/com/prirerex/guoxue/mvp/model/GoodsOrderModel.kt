/*
 * Wraps two order requests on the RetrofitManager service. Each passes DecodeUtil.decodeParams()
 * first and the caller's map second, composes SchedulerUtils.ioToMain(), and yields
 * BaseResponse<GoodsOrderEntity>.
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.mvp.model.bean.GoodsOrderEntity
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil

import io.reactivex.Observable

class GoodsOrderModel {

    /***
     * 获取商品订单
     * @param map
     */
    fun getGoodsOrderInfo(map:Map<String,Any>): Observable<BaseResponse<GoodsOrderEntity>>{
        return RetrofitManager.service
            .getGoodsOrderInfo(DecodeUtil.decodeParams(),map)
            .compose(SchedulerUtils.ioToMain())
    }


    /***
     * 立即下单
     * @param map
     */
    fun getOrderImmediatelyInfo(map:Map<String,Any>): Observable<BaseResponse<GoodsOrderEntity>>{
        // Uses the same arguments and composition as getGoodsOrderInfo and differs only in the
        // service endpoint, so both replies can share one handler.
        return RetrofitManager.service
            .getOrderImmediatelyInfo(DecodeUtil.decodeParams(),map)
            .compose(SchedulerUtils.ioToMain())
    }
}

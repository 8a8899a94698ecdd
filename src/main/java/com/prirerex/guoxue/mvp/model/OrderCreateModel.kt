/*
 * Offers two ways to request order creation. Both return BaseResponse<OrderCreateEntity>, so one
 * result handler can serve either flow.
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.mvp.model.bean.OrderCreateEntity
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil
import io.reactivex.Observable

/**
 * 文件描述：OrderCreateModel
 */
class OrderCreateModel {
    /** 购物车---结算,生成订单<订单生成接口> */
    fun getOrderCreateInfo(map: Map<String, Any>): Observable<BaseResponse<OrderCreateEntity>> {
        // This is the cart checkout path: the map goes to getOrderCreateInfo together with a
        // decodeParams() value computed on each call.
        return RetrofitManager.service.getOrderCreateInfo(DecodeUtil.decodeParams(),map).compose(SchedulerUtils.ioToMain())
    }

    /** 立刻购买,生成订单<立刻购买--订单生成接口> */
    fun getOrderImmediatelyCreateInfo(map: Map<String, Any>): Observable<BaseResponse<OrderCreateEntity>> {
        // It has the same shape as the cart path but calls getOrderImmediatelyCreateInfo, so
        // callers choose the flow by picking the method rather than by setting a map key.
        return RetrofitManager.service.getOrderImmediatelyCreateInfo(DecodeUtil.decodeParams(),map).compose(SchedulerUtils.ioToMain())
    }
}

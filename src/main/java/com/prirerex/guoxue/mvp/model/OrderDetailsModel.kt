/*
 * Fetches order details by forwarding the caller's map to getOrderDetailsInfo. The response
 * arrives wrapped in BaseResponse<OrderDetailsEntity>.
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.mvp.model.bean.OrderDetailsEntity
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil
import io.reactivex.Observable

/**
 * 文件描述：OrderDetailsModel
 */
class OrderDetailsModel {
    /** <订单详情接口> */
    fun getOrderDetailsInfo(map: Map<String, Any>): Observable<BaseResponse<OrderDetailsEntity>> {
        // Returns the composed Observable without subscribing; the caller owns the subscription.
        return RetrofitManager.service.getOrderDetailsInfo(DecodeUtil.decodeParams(),map).compose(SchedulerUtils.ioToMain())
    }
}

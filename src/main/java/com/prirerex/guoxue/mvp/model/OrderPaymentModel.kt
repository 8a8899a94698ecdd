/*
 * Submits a payment by forwarding the caller's map to getOrderPaymentInfo and returning the
 * String-typed response as an Observable.
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil
import io.reactivex.Observable

/**
 * 文件描述：OrderPaymentModel
 */
class OrderPaymentModel {
    /** 买家---付款<付款接口> */
    fun getOrderPaymentInfo(map: Map<String, Any>): Observable<BaseResponse<String>> {
        // Every payment field must already be in the map; this method adds nothing.
        return RetrofitManager.service.getOrderPaymentInfo(DecodeUtil.decodeParams(),map).compose(SchedulerUtils.ioToMain())
    }

}

/*
 * Three order actions share one pattern: the caller's map and a freshly computed decodeParams()
 * value go to the service, and each call returns BaseResponse<String>. The model keeps no state
 * and enforces no order between cancel, payment and receipt calls.
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil
import io.reactivex.Observable

/**
 * 文件描述：OrderHandleModel<订单处理model>
 */
class OrderHandleModel {

    /** 订单（已下单（待付款））---取消订单 */
    fun getOrderCancelInfo(map: Map<String, Any>): Observable<BaseResponse<String>> {
        // Sends a cancel request; no order status is checked here before sending.
        return RetrofitManager.service.getOrderCancelInfo(DecodeUtil.decodeParams(),map).compose(SchedulerUtils.ioToMain())
    }

    /** 订单(未付款)---去付款 */
    fun getOrderMerchantPaymentInfo(map: Map<String, Any>): Observable<BaseResponse<String>> {
        // Calls getOrderMerchantPaymentInfo, which is a different service method from the
        // getOrderPaymentInfo used by OrderPaymentModel.
        return RetrofitManager.service.getOrderMerchantPaymentInfo(DecodeUtil.decodeParams(),map).compose(SchedulerUtils.ioToMain())
    }

    /** 订单（待收货）---确定收货 */
    fun getOrderConfirmReceiptInfo(map: Map<String, Any>): Observable<BaseResponse<String>> {
        // Sends a confirm-receipt request, with the map forwarded unchanged.
        return RetrofitManager.service.getOrderConfirmReceiptInfo(DecodeUtil.decodeParams(),map).compose(SchedulerUtils.ioToMain())
    }
}

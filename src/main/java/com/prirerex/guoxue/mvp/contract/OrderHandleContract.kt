package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter

/**
 * 订单操作  契约类
 */
interface OrderHandleContract {
    /**
     * Cancel, merchant payment and confirm receipt all report success through showOrderHandleInfo
     * with a String, so the page must know which action it sent.
     */
    interface View : IBaseView {
        /**
         * 显示 订单操作 的结果
         *
         * @param dataInfo [String]
         */
        fun showOrderHandleInfo(dataInfo: String)

        /**
         * 当请求后台数据无数据或失败的时候，显示提示语
         */
        fun showError(msg: String, errorCode: Int)
    }

    /**
     * Map values are non-null.
     */
    interface Presenter : IPresenter<OrderHandleContract.View> {
        /**
         * 请求 订单取消 的数据
         *
         * @param map 请求参数
         */
        fun requestOrderCancelInfo(map: Map<String, Any>)

        /**
         * 请求 商家订单支付 的数据
         *
         * @param map 请求参数
         */
        fun requestOrderMerchantPaymentInfo(map: Map<String, Any>)

        /**
         * 请求 确认收货 的数据
         *
         * @param map 请求参数
         */
        fun requestOrderConfirmReceiptInfo(map: Map<String, Any>)

    }
}

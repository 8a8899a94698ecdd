package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter
import com.prirerex.guoxue.mvp.model.bean.GoodsOrderEntity
import com.prirerex.guoxue.mvp.model.bean.OrderCreateEntity

/**
 * 商品结算页  契约类
 */
interface GoodsOrderContract {
    /**
     * Two callbacks take GoodsOrderEntity and two take OrderCreateEntity. Since the types alone
     * cannot tell normal settlement from immediate purchase, the separate method names do.
     */
    interface View : IBaseView {
        /**
         * 显示 [GoodsOrderEntity] 的结果
         *
         * @param dataInfo [GoodsOrderEntity]
         */
        fun showGoodsOrderInfo(dataInfo: GoodsOrderEntity)

        /**
         * 显示 [GoodsOrderEntity] 立即购买时的结果
         *
         * @param dataInfo [GoodsOrderEntity]
         */
        fun showOrderImmediatelyInfo(dataInfo: GoodsOrderEntity)

        /**
         * 显示 [OrderCreateEntity] 订单生成的结果
         *
         * @param dataInfo [OrderCreateEntity]
         */
        fun showOrderCreateInfo(dataInfo: OrderCreateEntity)

        /**
         * 显示 [OrderCreateEntity] 立即购买订单生成的结果
         *
         * @param dataInfo [OrderCreateEntity]
         */
        fun showOrderImmediatelyCreateInfo(dataInfo: OrderCreateEntity)

        /**
         * 显示 订单支付的结果
         *
         * @param dataInfo [String]
         */
        fun showOrderPaymentInfo(dataInfo: String)

        /**
         * 当请求后台数据无数据或失败的时候，显示提示语
         */
        fun showError(msg: String, errorCode: Int)
    }

    /**
     * Each request is paired by name with one View callback, and the payment result is a plain
     * String. All five share showError, so a failure alone does not say which step it came from.
     */
    interface Presenter : IPresenter<GoodsOrderContract.View> {
        /**
         * 请求 [GoodsOrderEntity] 的数据
         *
         * @param map 请求参数
         */
        fun requestGoodsOrderInfo(map: Map<String, Any>)

        /**
         * 请求 [GoodsOrderEntity] 立即购买的数据
         *
         * @param map 请求参数
         */
        fun requestOrderImmediatelyInfo(map: Map<String, Any>)


        /**
         * 获取 订单生成的结果 的数据
         *
         * @param map 请求参数
         */
        fun requestOrderCreateInfo(map: Map<String, Any>)

        /**
         * 获取 立即购买订单生成的结果 的数据
         *
         * @param map 请求参数
         */
        fun requestOrderImmediatelyCreateInfo(map: Map<String, Any>)


        /**
         * 获取 订单支付 的数据
         *
         * @param map 请求参数
         */
        fun requestOrderPaymentInfo(map: Map<String, Any>)
    }
}

package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter
import com.prirerex.guoxue.mvp.model.bean.OrderEvaluateEntity

/**
 * 订单评价  契约类
 */
interface OrderEvaluateContract {
    /**
     * Loading the evaluation and publishing one use separate callbacks. Publishing returns only a
     * String.
     */
    interface View : IBaseView {
        /**
         * 显示 [OrderEvaluateEntity] 的结果
         *
         * @param dataInfo [OrderEvaluateEntity]
         */
        fun showOrderEvaluateInfo(dataInfo: OrderEvaluateEntity)

        /**
         * 显示 发布评价 的结果
         *
         * @param dataInfo [String]
         */
        fun showOrderEvaluatePublishInfo(dataInfo: String)

        /**
         * 当请求后台数据无数据或失败的时候，显示提示语
         */
        fun showError(msg: String, errorCode: Int)
    }

    /**
     * Both requests share showError, so a failure does not say whether loading or publishing
     * failed.
     */
    interface Presenter : IPresenter<OrderEvaluateContract.View> {
        /**
         * 请求 [OrderEvaluateEntity] 的数据
         *
         * @param map 请求参数
         */
        fun requestOrderEvaluateInfo(map: Map<String, Any>)

        /**
         * 请求 发布评价 的数据
         *
         * @param map 请求参数
         */
        fun requestOrderEvaluatePublishInfo(map: Map<String, Any>)

    }
}

package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter
import com.prirerex.guoxue.mvp.model.bean.OrderDetailsEntity

/**
 * 订单详情  契约类
 */
interface OrderDetailsContract {
    /**
     * Success carries a non-null OrderDetailsEntity. No data or a failure goes to showError.
     */
    interface View : IBaseView {
        /**
         * 显示 [OrderDetailsEntity] 的结果
         *
         * @param dataInfo [OrderDetailsEntity]
         */
        fun showOrderDetailsInfo(dataInfo: OrderDetailsEntity)

        /**
         * 当请求后台数据无数据或失败的时候，显示提示语
         */
        fun showError(msg: String, errorCode: Int)
    }

    /**
     * Bound to this contract's View, and map values cannot be null.
     */
    interface Presenter : IPresenter<OrderDetailsContract.View> {
        /**
         * 请求 [OrderDetailsEntity] 的数据
         *
         * @param map 请求参数
         */
        fun requestOrderDetailsInfo(map: Map<String, Any>)

    }
}

package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter

/**
 * 加入购物车  契约类
 */
interface JoinShopCartContract {
    /**
     * Adding to the cart yields a plain String. Errors carry a message and a code.
     */
    interface View : IBaseView {
        /**
         * 显示 加入购物车 的结果
         *
         * @param dataInfo [String]
         */
        fun showJoinShopCartInfo(dataInfo: String)

        /**
         * 当请求后台数据无数据或失败的时候，显示提示语
         */
        fun showError(msg: String, errorCode: Int)
    }

    /**
     * Map values are non-null.
     */
    interface Presenter : IPresenter<JoinShopCartContract.View> {
        /**
         * 请求 加入购物车 的数据
         *
         * @param map 请求参数
         */
        fun requestJoinShopCartInfo(map: Map<String, Any>)

    }
}

package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter

/**
 * 商家入驻  契约类
 */
interface MerchantEnterContract {
    /**
     * The application result is a plain String. A failure arrives with a message and an integer
     * code.
     */
    interface View : IBaseView {
        /**
         * 显示 商家入驻 的结果
         *
         * @param dataInfo [String]
         */
        fun showMerchantEnterInfo(dataInfo: String)

        /**
         * 当请求后台数据无数据或失败的时候，显示提示语
         */
        fun showError(msg: String, errorCode: Int)
    }

    /**
     * Map values are non-null.
     */
    interface Presenter : IPresenter<MerchantEnterContract.View> {
        /**
         * 请求 商家入驻 的数据
         *
         * @param map 请求参数
         */
        fun requestMerchantEnterInfo(map: Map<String, Any>)

    }
}

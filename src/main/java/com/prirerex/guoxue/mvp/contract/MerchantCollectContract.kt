/*
 * Pairs a view that receives a MerchantCollectEntity or an error with a presenter bound to that
 * view through IPresenter.
 */
package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter
import com.prirerex.guoxue.mvp.model.bean.MerchantCollectEntity

/**
 * 商家收藏列表  契约类
 */
interface MerchantCollectContract {
    interface View : IBaseView {
        /**
         * 显示 [MerchantCollectEntity] 的结果
         *
         * @param dataInfo [MerchantCollectEntity]
         */
        fun showMerchantCollectInfo(dataInfo: MerchantCollectEntity)

        /**
         * 当请求后台数据无数据或失败的时候，显示提示语
         */
        fun showError(msg: String, errorCode: Int)
    }

    /**
     * requestMerchantCollectInfo returns nothing, so its outcome reaches the caller only through
     * the view's callbacks.
     */
    interface Presenter : IPresenter<MerchantCollectContract.View> {
        /**
         * 请求 [MerchantCollectEntity] 的数据
         *
         * @param map 请求参数
         */
        fun requestMerchantCollectInfo(map: Map<String, Any>)

    }
}

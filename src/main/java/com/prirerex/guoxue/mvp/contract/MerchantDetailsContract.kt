package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter
import com.prirerex.guoxue.mvp.model.bean.MerchantDetailsEntity

/**
 * 商家详情页  契约类
 */
interface MerchantDetailsContract {
    /**
     * showMerchantEditInfo serves both collect and cancel-collect and takes only a String, so the
     * page must remember which action it sent to update its state.
     */
    interface View : IBaseView {
        /**
         * 显示 [MerchantDetailsEntity] 的结果
         *
         * @param dataInfo [MerchantDetailsEntity]
         */
        fun showMerchantDetailsInfo(dataInfo: MerchantDetailsEntity)

        /**
         * 显示 商家收藏/取消收藏 的结果
         *
         * @param dataInfo [String]
         */
        fun showMerchantEditInfo(dataInfo: String)

        /**
         * 当请求后台数据无数据或失败的时候，显示提示语
         */
        fun showError(msg: String, errorCode: Int)
    }

    /**
     * Three requests share showError, so a failure alone does not identify the request.
     */
    interface Presenter : IPresenter<MerchantDetailsContract.View> {
        /**
         * 请求 [MerchantDetailsEntity] 的数据
         *
         * @param map 请求参数
         */
        fun requestMerchantDetailsInfo(map: Map<String, Any>)

        /**
         * 请求 商家收藏 的数据
         *
         * @param map 请求参数
         */
        fun requestMerchantCollectInfo(map: Map<String, Any>)

        /**
         * 请求 商家取消收藏 的数据
         *
         * @param map 请求参数
         */
        fun requestMerchantCancelCollectInfo(map: Map<String, Any>)

    }
}

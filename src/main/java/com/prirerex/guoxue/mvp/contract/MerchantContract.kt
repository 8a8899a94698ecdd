package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter
import com.prirerex.guoxue.mvp.model.bean.CategoryEntity
import com.prirerex.guoxue.mvp.model.bean.MerchantEntity

/**
 * 商家列表页  契约类
 */
interface MerchantContract {
    /**
     * Merchant list and category list arrive through separate callbacks with different types, but
     * a failure from either request lands in the same showError.
     */
    interface View : IBaseView {
        /**
         * 显示 [MerchantEntity] 的结果
         *
         * @param dataInfo [MerchantEntity]
         */
        fun showMerchantInfo(dataInfo: MerchantEntity)

        /**
         * 显示 商家分类 [CategoryEntity] 的结果
         *
         * @param dataInfo [CategoryEntity]
         */
        fun showMerchantCategoryInfo(dataInfo: CategoryEntity)

        /**
         * 当请求后台数据无数据或失败的时候，显示提示语
         */
        fun showError(msg: String, errorCode: Int)
    }

    /**
     * Map values are non-null, so leave out parameters that have no value.
     */
    interface Presenter : IPresenter<MerchantContract.View> {
        /**
         * 请求 [MerchantEntity] 的数据
         *
         * @param map 请求参数
         */
        fun requestMerchantInfo(map: Map<String, Any>)

        /**
         * 请求 商家分类 [CategoryEntity] 的数据
         *
         * @param map 请求参数
         */
        fun requestMerchantCategoryInfo(map: Map<String, Any>)

    }
}

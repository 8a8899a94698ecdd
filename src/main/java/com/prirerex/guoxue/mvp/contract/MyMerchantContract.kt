package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter
import com.prirerex.guoxue.mvp.model.bean.MyMerchantEntity

/**
 * 我的商家  契约类
 */
interface MyMerchantContract {
    /**
     * No data or a failed request goes to showError. Success always carries a non-null
     * MyMerchantEntity.
     */
    interface View : IBaseView {
        /**
         * 显示 [MyMerchantEntity] 的结果
         *
         * @param dataInfo [MyMerchantEntity]
         */
        fun showMyMerchantInfo(dataInfo: MyMerchantEntity)

        /**
         * 当请求后台数据无数据或失败的时候，显示提示语
         */
        fun showError(msg: String, errorCode: Int)
    }

    /**
     * Parameters cannot be null.
     */
    interface Presenter : IPresenter<MyMerchantContract.View> {
        /**
         * 请求 [MyMerchantEntity] 的数据
         *
         * @param map 请求参数
         */
        fun requestMyMerchantInfo(map: Map<String, Any>)

    }
}

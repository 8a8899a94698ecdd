package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter
import com.prirerex.guoxue.mvp.model.bean.GoodsEntity

/**
 * 商品列表页  契约类
 */
interface GoodsContract {
    /**
     * Only showGoodsInfo carries data. Every empty or failed request ends in showError.
     */
    interface View : IBaseView {
        /**
         * 显示 [GoodsEntity] 的结果
         *
         * @param dataInfo [GoodsEntity]
         */
        fun showGoodsInfo(dataInfo: GoodsEntity)

        /**
         * 当请求后台数据无数据或失败的时候，显示提示语
         */
        fun showError(msg: String, errorCode: Int)
    }

    /**
     * Attachable only to a GoodsContract.View. Parameters cannot carry null values.
     */
    interface Presenter : IPresenter<GoodsContract.View> {
        /**
         * 请求 [GoodsEntity] 的数据
         *
         * @param map 请求参数
         */
        fun requestGoodsInfo(map: Map<String, Any>)

    }
}

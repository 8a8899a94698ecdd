package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter
import com.prirerex.guoxue.mvp.model.bean.GoodsDetailsEntity

/**
 * 商品详情页  契约类
 */
interface GoodsDetailsContract {
    /**
     * The View declares no cancel-specific callback. showGoodsCollectInfo is the only
     * String-result method for either collect request.
     */
    interface View : IBaseView {
        /**
         * 显示 [GoodsDetailsEntity] 的结果
         *
         * @param dataInfo [GoodsDetailsEntity]
         */
        fun showGoodsDetailsInfo(dataInfo: GoodsDetailsEntity)

        /**
         * 显示 商品收藏 的结果
         *
         * @param dataInfo [String]
         */
        fun showGoodsCollectInfo(dataInfo: String)

        /**
         * 当请求后台数据无数据或失败的时候，显示提示语
         */
        fun showError(msg: String, errorCode: Int)
    }

    /**
     * Three requests share one error callback, so showError alone does not say which request
     * failed.
     */
    interface Presenter : IPresenter<GoodsDetailsContract.View> {
        /**
         * 请求 [GoodsDetailsEntity] 的数据
         *
         * @param map 请求参数
         */
        fun requestGoodsDetailsInfo(map: Map<String, Any>)

        /**
         * 请求 商品收藏 的数据
         *
         * @param map 请求参数
         */
        fun requestGoodsCollectInfo(map: Map<String, Any>)

        /**
         * 请求 商品取消收藏 的数据
         *
         * @param map 请求参数
         */
        fun requestGoodsCancelCollectInfo(map: Map<String, Any>)

    }
}

package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter
import com.prirerex.guoxue.mvp.model.bean.GoodsCollectEntity

/**
 * 收藏列表-商品收藏  契约类
 */
interface GoodsCollectContract {
    /**
     * Empty or failed collection lists come through showError with a message and code, never as a
     * null entity.
     */
    interface View : IBaseView {
        /**
         * 显示 [GoodsCollectEntity] 的结果
         *
         * @param dataInfo [GoodsCollectEntity]
         */
        fun showGoodsCollectInfo(dataInfo: GoodsCollectEntity)

        /**
         * 当请求后台数据无数据或失败的时候，显示提示语
         */
        fun showError(msg: String, errorCode: Int)
    }

    /**
     * Map values are non-null, so leave out any parameter that has no value.
     */
    interface Presenter : IPresenter<GoodsCollectContract.View> {
        /**
         * 请求 [GoodsCollectEntity] 的数据
         *
         * @param map 请求参数
         */
        fun requestGoodsCollectInfo(map: Map<String, Any>)

    }
}

package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter
import com.prirerex.guoxue.mvp.model.bean.IndexMessageEntity

/**
 * 首页消息中心列表页  契约类
 */
interface IndexMessageContract {
    /**
     * An empty message list is reported through showError, so the page shows a hint rather than a
     * blank list.
     */
    interface View : IBaseView {
        /**
         * 显示 [IndexMessageEntity] 的结果
         *
         * @param dataInfo [IndexMessageEntity]
         */
        fun showIndexMessageInfo(dataInfo: IndexMessageEntity)

        /**
         * 当请求后台数据无数据或失败的时候，显示提示语
         */
        fun showError(msg: String, errorCode: Int)
    }

    /**
     * Parameters cannot be null.
     */
    interface Presenter : IPresenter<IndexMessageContract.View> {
        /**
         * 请求 [IndexMessageEntity] 的数据
         *
         * @param map 请求参数
         */
        fun requestIndexMessageInfo(map: Map<String, Any>)

    }
}

package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter

/**
 * 踢人  契约类
 */
interface GroupKickContract {
    /**
     * The kick result is a plain String. Errors come with a message and an integer code.
     */
    interface View : IBaseView {
        /**
         * 显示 踢人 的结果
         *
         * @param dataInfo [String]
         */
        fun showGroupKickInfo(dataInfo: String)

        /**
         * 当请求后台数据无数据或失败的时候，显示提示语
         */
        fun showError(msg: String, errorCode: Int)
    }

    /**
     * Attach only to a GroupKickContract.View.
     */
    interface Presenter : IPresenter<GroupKickContract.View> {
        /**
         * 请求 踢人 的数据
         *
         * @param map 请求参数
         */
        fun requestGroupKickInfo(map: Map<String, Any>)

    }
}

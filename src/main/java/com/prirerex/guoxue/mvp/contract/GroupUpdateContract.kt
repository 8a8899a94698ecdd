package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter

/**
 * 更新群信息  契约类
 */
interface GroupUpdateContract {
    /**
     * The update result is a plain String rather than an entity. No data or a failure goes to
     * showError.
     */
    interface View : IBaseView {
        /**
         * 显示 更新群信息 的结果
         *
         * @param dataInfo [String]
         */
        fun showGroupUpdateInfo(dataInfo: String)

        /**
         * 当请求后台数据无数据或失败的时候，显示提示语
         */
        fun showError(msg: String, errorCode: Int)
    }

    /**
     * Map values cannot be null.
     */
    interface Presenter : IPresenter<GroupUpdateContract.View> {
        /**
         * 请求 更新群信息 的数据
         *
         * @param map 请求参数
         */
        fun requestGroupUpdateInfo(map: Map<String, Any>)

    }
}

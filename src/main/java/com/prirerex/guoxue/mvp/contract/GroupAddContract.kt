package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter

/**
 * 邀请群成员  契约类
 */
interface GroupAddContract {
    /**
     * The invite result is a plain String, not an entity. Failures arrive through showError.
     */
    interface View : IBaseView {
        /**
         * 显示 邀请群成员 的结果
         *
         * @param dataInfo [String]
         */
        fun showGroupAddInfo(dataInfo: String)

        /**
         * 当请求后台数据无数据或失败的时候，显示提示语
         */
        fun showError(msg: String, errorCode: Int)
    }

    /**
     * Parameters are a non-null read-only map.
     */
    interface Presenter : IPresenter<GroupAddContract.View> {
        /**
         * 请求 邀请群成员 的数据
         *
         * @param map 请求参数
         */
        fun requestGroupAddInfo(map: Map<String, Any>)

    }
}

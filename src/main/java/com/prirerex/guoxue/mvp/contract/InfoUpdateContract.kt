package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter

/**
 * 修改资料  契约类
 */
interface InfoUpdateContract {
    /**
     * Saving profile changes returns a plain String. A failure gives a message plus an integer
     * code.
     */
    interface View : IBaseView {
        /**
         * 显示 修改资料 的结果
         *
         * @param dataInfo [String]
         */
        fun showInfoUpdateInfo(dataInfo: String)

        /**
         * 当请求后台数据无数据或失败的时候，显示提示语
         */
        fun showError(msg: String, errorCode: Int)
    }

    interface Presenter : IPresenter<InfoUpdateContract.View> {
        /**
         * 请求 修改资料 的数据
         *
         * @param map 请求参数
         */
        fun requestInfoUpdateInfo(map: Map<String, Any>)

    }
}

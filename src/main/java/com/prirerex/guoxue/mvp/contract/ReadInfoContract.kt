package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter
import com.prirerex.guoxue.mvp.model.bean.ReadInfoEntity

/**
 * 阅读详情页  契约类
 */
interface ReadInfoContract {
    /**
     * The View declares one success callback, showReadInfoInfo, while the presenter offers two
     * requests.
     */
    interface View : IBaseView {
        /**
         * 显示 [ReadInfoEntity] 的结果
         *
         * @param dataInfo [ReadInfoEntity]
         */
        fun showReadInfoInfo(dataInfo: ReadInfoEntity)

        /**
         * 当请求后台数据无数据或失败的时候，显示提示语
         */
        fun showError(msg: String, errorCode: Int)
    }

    /**
     * Both requests share showError, so a failure does not identify which one failed.
     */
    interface Presenter : IPresenter<ReadInfoContract.View> {
        /**
         * 请求 [ReadInfoEntity] 的数据
         *
         * @param map 请求参数
         */
        fun requestReadInfoInfo(map: Map<String, Any>)

        /**
         * 请求 课程详情 的数据
         *
         * @param map 请求参数
         */
        fun requestSchoolInfoInfo(map: Map<String, Any>)

    }
}

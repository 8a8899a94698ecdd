package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter
import com.prirerex.guoxue.mvp.model.bean.ReadListEntity

/**
 * 阅读列表  契约类
 */
interface ReadListContract {
    /**
     * Only showReadListInfo carries data, taking ReadListEntity, while the presenter has two
     * requests.
     */
    interface View : IBaseView {
        /**
         * 显示 [ReadListEntity] 的结果
         *
         * @param dataInfo [ReadListEntity]
         */
        fun showReadListInfo(dataInfo: ReadListEntity)

        /**
         * 当请求后台数据无数据或失败的时候，显示提示语
         */
        fun showError(msg: String, errorCode: Int)
    }

    /**
     * Reading list and course list failures both land in showError.
     */
    interface Presenter : IPresenter<ReadListContract.View> {
        /**
         * 请求 阅读列表 的数据
         *
         * @param map 请求参数
         */
        fun requestReadListInfo(map: Map<String, Any>)

        /**
         * 请求 课程列表 的数据
         *
         * @param map 请求参数
         */
        fun requestSchoolListInfo(map: Map<String, Any>)

    }
}

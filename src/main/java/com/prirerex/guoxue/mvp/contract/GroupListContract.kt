package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter
import com.prirerex.guoxue.mvp.model.bean.GroupListEntity

/**
 * 群列表  契约类
 */
interface GroupListContract {
    /**
     * An empty group list goes to showError, so the page shows a hint instead of an empty list.
     */
    interface View : IBaseView {
        /**
         * 显示 [GroupListEntity] 的结果
         *
         * @param dataInfo [GroupListEntity]
         */
        fun showGroupListInfo(dataInfo: GroupListEntity)

        /**
         * 当请求后台数据无数据或失败的时候，显示提示语
         */
        fun showError(msg: String, errorCode: Int)
    }

    /**
     * Map values are non-null.
     */
    interface Presenter : IPresenter<GroupListContract.View> {
        /**
         * 请求 [GroupListEntity] 的数据
         *
         * @param map 请求参数
         */
        fun requestGroupListInfo(map: Map<String, Any>)

    }
}

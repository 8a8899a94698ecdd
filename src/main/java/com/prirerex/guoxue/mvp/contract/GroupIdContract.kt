package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter
import com.prirerex.guoxue.mvp.model.bean.GroupIdEntity

/**
 * 查询群  契约类
 */
interface GroupIdContract {
    /**
     * A lookup that finds nothing belongs in showError. showGroupIdInfo always receives a non-null
     * entity.
     */
    interface View : IBaseView {
        /**
         * 显示 [GroupIdEntity] 的结果
         *
         * @param dataInfo [GroupIdEntity]
         */
        fun showGroupIdInfo(dataInfo: GroupIdEntity)

        /**
         * 当请求后台数据无数据或失败的时候，显示提示语
         */
        fun showError(msg: String, errorCode: Int)
    }

    /**
     * Map values cannot be null, so optional parameters must be omitted.
     */
    interface Presenter : IPresenter<GroupIdContract.View> {
        /**
         * 请求 [GroupIdEntity] 的数据
         *
         * @param map 请求参数
         */
        fun requestGroupIdInfo(map: Map<String, Any>)

    }
}

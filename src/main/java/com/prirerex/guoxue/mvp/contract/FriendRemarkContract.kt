package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter
import com.prirerex.guoxue.mvp.model.bean.FriendRemarkEntity

/**
 * 设置好友备注信息  契约类
 */
interface FriendRemarkContract {
    /**
     * Success hands over a non-null FriendRemarkEntity. No data or a failure is reported through
     * showError.
     */
    interface View : IBaseView {
        /**
         * 显示 [FriendRemarkEntity] 的结果
         *
         * @param dataInfo [FriendRemarkEntity]
         */
        fun showFriendRemarkInfo(dataInfo: FriendRemarkEntity)

        /**
         * 当请求后台数据无数据或失败的时候，显示提示语
         */
        fun showError(msg: String, errorCode: Int)
    }

    /**
     * Only a page implementing this View can be attached, and map values cannot be null.
     */
    interface Presenter : IPresenter<FriendRemarkContract.View> {
        /**
         * 请求 [FriendRemarkEntity] 的数据
         *
         * @param map 请求参数
         */
        fun requestFriendRemarkInfo(map: Map<String, Any>)

    }
}

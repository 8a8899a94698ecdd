package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter
import com.prirerex.guoxue.mvp.model.bean.UserInfoEntity

/**
 * 好友个人信息主页  契约类
 */
interface FriendPersonageContract {
    /**
     * Success carries a non-null entity. Empty or failed results go to showError.
     */
    interface View : IBaseView {
        /**
         * 显示 [UserInfoEntity] 的结果
         *
         * @param dataInfo [UserInfoEntity]
         */
        fun showFriendPersonageInfo(dataInfo: UserInfoEntity)

        /**
         * 当请求后台数据无数据或失败的时候，显示提示语
         */
        fun showError(msg: String, errorCode: Int)
    }

    /**
     * Map values are non-null Any, so a parameter with no value has to be left out rather than
     * passed as null.
     */
    interface Presenter : IPresenter<FriendPersonageContract.View> {
        /**
         * 请求 [UserInfoEntity] 的数据
         *
         * @param map 请求参数
         */
        fun requestFriendPersonageInfo(map: Map<String, Any>)

    }
}

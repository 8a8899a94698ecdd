package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter
import com.prirerex.guoxue.mvp.model.bean.FriendEntity
import com.prirerex.guoxue.mvp.model.bean.GroupSetEntity

/**
 * 群设置列表  契约类
 */
interface GroupSetContract {
    /**
     * Members reuse FriendEntity, the type NearbyFriendContract also delivers. The quit result is
     * a plain String.
     */
    interface View : IBaseView {
        /**
         * 显示 [GroupSetEntity] 的结果
         *
         * @param dataInfo [GroupSetEntity]
         */
        fun showGroupSetInfo(dataInfo: GroupSetEntity)

        /**
         * 显示 群成员列表 的结果
         *
         * @param dataInfo [FriendEntity]
         */
        fun showGroupMembersInfo(dataInfo: FriendEntity)

        /**
         * 退出群 成功
         *
         * @param dataInfo [String]
         */
        fun showGroupQuitInfo(dataInfo: String)

        /**
         * 当请求后台数据无数据或失败的时候，显示提示语
         */
        fun showError(msg: String, errorCode: Int)
    }

    /**
     * Four requests share one showError, so a failure does not say whether it came from settings,
     * members, dismiss or quit.
     */
    interface Presenter : IPresenter<GroupSetContract.View> {
        /**
         * 请求 [GroupSetEntity] 的数据
         *
         * @param map 请求参数
         */
        fun requestGroupSetInfo(map: Map<String, Any>)

        /**
         * 请求 群成员列表 的数据
         *
         * @param map 请求参数
         */
        fun requestGroupMembersInfo(map: Map<String, Any>)

        /**
         * 请求 群解散 的数据
         *
         * @param map 请求参数
         */
        fun requestGroupDismissInfo(map: Map<String, Any>)

        /**
         * 请求 退出群 的数据
         *
         * @param map 请求参数
         */
        fun requestGroupQuitInfo(map: Map<String, Any>)

    }
}

package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter
import com.prirerex.guoxue.mvp.model.bean.FriendEntity

/**
 * 附近好友  契约类
 */
interface NearbyFriendContract {
    /**
     * Results use FriendEntity, the same type GroupSetContract uses for group members.
     */
    interface View : IBaseView {
        /**
         * 显示 [FriendEntity] 的结果
         *
         * @param dataInfo [FriendEntity]
         */
        fun showNearbyFriendInfo(dataInfo: FriendEntity)

        /**
         * 当请求后台数据无数据或失败的时候，显示提示语
         */
        fun showError(msg: String, errorCode: Int)
    }

    /**
     * Map values are non-null, so omit parameters that have no value.
     */
    interface Presenter : IPresenter<NearbyFriendContract.View> {
        /**
         * 请求 [FriendEntity] 的数据
         *
         * @param map 请求参数
         */
        fun requestNearbyFriendInfo(map: Map<String, Any>)

    }
}

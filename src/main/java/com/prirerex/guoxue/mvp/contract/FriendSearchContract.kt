package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter
import com.prirerex.guoxue.mvp.model.bean.FriendSearchEntity

/**
 * 查找好友  契约类
 */
interface FriendSearchContract {
    /**
     * A search that finds no data comes back through showError rather than showFriendSearchInfo.
     */
    interface View : IBaseView {
        /**
         * 显示 [FriendSearchEntity] 的结果
         *
         * @param dataInfo [FriendSearchEntity]
         */
        fun showFriendSearchInfo(dataInfo: FriendSearchEntity)

        /**
         * 当请求后台数据无数据或失败的时候，显示提示语
         */
        fun showError(msg: String, errorCode: Int)
    }

    /**
     * Parameters go as a read-only map with non-null values.
     */
    interface Presenter : IPresenter<FriendSearchContract.View> {
        /**
         * 请求 [FriendSearchEntity] 的数据
         *
         * @param map 请求参数
         */
        fun requestFriendSearchInfo(map: Map<String, Any>)

    }
}

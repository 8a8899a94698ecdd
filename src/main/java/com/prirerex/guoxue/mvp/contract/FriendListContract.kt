/*
 * For the friend list, one map-based request pairs with a view callback taking FriendEntity, or
 * with an error message and code.
 */
package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter
import com.prirerex.guoxue.mvp.model.bean.FriendEntity

interface FriendListContract {
    interface View : IBaseView {
        fun showFriendListInfo(dataInfo: FriendEntity)

        fun showError(msg: String, errorCode: Int)

    }

    interface Presenter : IPresenter<View> {
        fun requestFriendListInfo(map: Map<String, Any>)

    }
}

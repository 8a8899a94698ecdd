/*
 * For friend messages, one map-based presenter request pairs with a view callback receiving a
 * FriendInfoEntity, or with showError carrying a message and numeric code.
 */
package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter
import com.prirerex.guoxue.mvp.model.bean.FriendInfoEntity

interface FriendMsgContract {
    interface View : IBaseView {
        fun showFriendMsgInfo(dataInfo: FriendInfoEntity)

        fun showError(msg: String, errorCode: Int)

    }

    interface Presenter : IPresenter<View> {
        fun requestFriendMsgInfo(map: Map<String, Any>)

    }
}

/*
 * Adding to and removing from the blacklist are separate presenter requests. Both take a parameter
 * map, and on the view both report through the single string callback or showError.
 */
package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter

interface FriendBlacklistContract {
    interface View : IBaseView {
        fun showFriendBlacklistInfo(dataInfo: String)

        fun showError(msg: String, errorCode: Int)
    }

    interface Presenter : IPresenter<View> {
        fun requestFriendBlacklistAddInfo(map: Map<String, Any>)

        fun requestFriendBlacklistRemoveInfo(map: Map<String, Any>)

    }
}

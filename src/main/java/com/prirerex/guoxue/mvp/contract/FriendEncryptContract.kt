/*
 * Two map-based requests, a fetch and an update, each pair with their own string callback on the
 * view. Both share showError, which carries a message and a code.
 */
package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter

interface FriendEncryptContract {
    interface View : IBaseView {
        fun showFriendEncryptInfo(dataInfo: String)

        fun showFriendEncryptUpdateInfo(dataInfo: String)

        fun showError(msg: String, errorCode: Int)

    }

    interface Presenter : IPresenter<View> {
        fun requestFriendEncryptInfo(map: Map<String, Any>)

        fun requestFriendEncryptUpdateInfo(map: Map<String, Any>)

    }
}

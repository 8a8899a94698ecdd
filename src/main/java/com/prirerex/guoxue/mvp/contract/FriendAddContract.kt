/*
 * Adding a friend takes one parameter map; the view gets a string result or an error.
 */
package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter

interface FriendAddContract {
    interface View : IBaseView {
        fun showFriendAddInfo(dataInfo: String)

        fun showError(msg: String, errorCode: Int)
    }

    interface Presenter : IPresenter<View> {
        fun requestFriendAddInfo(map: Map<String, Any>)

    }
}

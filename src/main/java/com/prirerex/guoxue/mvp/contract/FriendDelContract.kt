/*
 * Deleting a friend takes one parameter map; the view receives a string result or an error.
 */
package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter

interface FriendDelContract {
    interface View : IBaseView {
        fun showFriendDelInfo(dataInfo: String)

        fun showError(msg: String, errorCode: Int)

    }

    interface Presenter : IPresenter<View> {
        fun requestFriendDelInfo(map: Map<String, Any>)

    }
}

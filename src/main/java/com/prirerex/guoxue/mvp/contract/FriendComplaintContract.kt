/*
 * Filing a friend complaint sends one parameter map; the view receives a string reply or a message
 * plus error code.
 */
package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter

interface FriendComplaintContract {
    interface View : IBaseView {
        fun showFriendComplaintInfo(dataInfo: String)

        fun showError(msg: String, errorCode: Int)

    }

    interface Presenter : IPresenter<View> {
        fun requestFriendComplaintInfo(map: Map<String, Any>)

    }
}

/*
 * Requests the friend address book with a parameter map. The view receives a FriendEntity, the
 * type shared with the friend list and apply contracts, or an error message and code.
 */
package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter
import com.prirerex.guoxue.mvp.model.bean.FriendEntity

interface FriendAddressBookContract {
    interface View : IBaseView {
        fun showFriendAddressBookInfo(dataInfo: FriendEntity)

        fun showError(msg: String, errorCode: Int)
    }

    interface Presenter : IPresenter<View> {
        fun requestFriendAddressBookInfo(map: Map<String, Any>)

    }
}

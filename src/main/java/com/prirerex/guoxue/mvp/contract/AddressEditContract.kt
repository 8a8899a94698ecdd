/*
 * Pairs an address-editing view with a presenter typed to it. Each request takes a string-keyed
 * parameter map. Results reach the view as plain strings, or through showError with a message and
 * a code.
 */
package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter

interface AddressEditContract {
    interface View : IBaseView {
        fun showAddressAddInfo(dataInfo: String)

        fun showAddressDelInfo(dataInfo: String)

        fun showError(msg: String, errorCode: Int)
    }

    interface Presenter : IPresenter<View> {
        fun requestAddressAddInfo(map: Map<String, Any>)

        fun requestAddressDelInfo(map: Map<String, Any>)

        fun requestUpdateAddressInfo(map: Map<String, Any>)

    }
}

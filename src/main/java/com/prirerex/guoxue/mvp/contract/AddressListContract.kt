/*
 * Binds an address-list view to a presenter typed on that view. The single request takes a
 * parameter map, and the view receives an AddressListEntity or an error.
 */
package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter
import com.prirerex.guoxue.mvp.model.bean.AddressListEntity

interface AddressListContract {
    interface View : IBaseView {
        fun showAddressListInfo(dataInfo: AddressListEntity)

        fun showError(msg: String, errorCode: Int)

    }

    interface Presenter : IPresenter<View> {
        fun requestAddressListInfo(map: Map<String, Any>)

    }
}

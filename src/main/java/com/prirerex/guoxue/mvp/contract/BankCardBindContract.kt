/*
 * For binding a bank card, one map-based presenter request pairs with a string result on the view
 * or an error code.
 */
package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter

interface BankCardBindContract {
    interface View : IBaseView {
        fun showBankCardBindInfo(dataInfo: String)

        fun showError(msg: String, errorCode: Int)
    }

    interface Presenter : IPresenter<View> {
        fun requestBankCardBindInfo(map: Map<String, Any>)

    }
}

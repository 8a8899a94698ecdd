/*
 * Links one map-driven presenter request to a view that gets a BankCardNumEntity, or a message
 * with a numeric error code.
 */
package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter
import com.prirerex.guoxue.mvp.model.bean.BankCardNumEntity

interface BankCardNumContract {
    interface View : IBaseView {
        fun showBankCardNumInfo(dataInfo: BankCardNumEntity)

        fun showError(msg: String, errorCode: Int)

    }

    interface Presenter : IPresenter<View> {
        fun requestBankCardNumInfo(map: Map<String, Any>)

    }
}

package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter
import com.prirerex.guoxue.mvp.model.bean.BankCardEntity

/**
 * Pairs two presenter requests, card lookup and card removal, with their view callbacks. Lookup
 * yields a BankCardEntity, removal yields a string, and either can end in showError.
 */
interface BankCardContract {
    interface View : IBaseView {
        fun showBankCardInfo(dataInfo: BankCardEntity)

        fun showBankCardRemoveInfo(dataInfo: String)

        fun showError(msg: String, errorCode: Int)

    }

    interface Presenter : IPresenter<View> {
        fun requestBankCardInfo(map: Map<String, Any>)

        fun requestBankCardRemoveInfo(map: Map<String, Any>)

    }
}

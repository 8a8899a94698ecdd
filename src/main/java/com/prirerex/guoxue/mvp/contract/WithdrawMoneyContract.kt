/*
 * Joins a presenter that requests withdrawal-money data from a string-keyed map to a view
 * receiving either a WithdrawMoneyEntity or an error message with an integer code.
 */
package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter
import com.prirerex.guoxue.mvp.model.bean.WithdrawMoneyEntity

/**
 * description : The contract class
 */
interface WithdrawMoneyContract {

    interface Presenter : IPresenter<View> {
        fun requestWithdrawMoneyInfo(map: Map<String, Any>)
    }
    interface View : IBaseView {
        fun showWithdrawMoneyInfo(dataInfo : WithdrawMoneyEntity)
        fun showError(msg: String, errorCode: Int)
    }
}

/*
 * Pairs a presenter with two withdrawal requests, each built from a string-keyed map, with a view
 * that has one result callback per request.
 */
package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter
import com.prirerex.guoxue.mvp.model.bean.WithdrawChangeEntity

/**
 * description : The contract class
 */
interface WithdrawChangeContract {

    interface Presenter : IPresenter<View> {
        fun requestWithdrawChangeInfo(map: Map<String, Any>)
        fun requestWithdrawApplyInfo(map: Map<String, Any>)
    }
    interface View : IBaseView {
        /**
         * The change query returns a WithdrawChangeEntity and the apply request a plain String,
         * while failures from either request go to the single error callback.
         */
        fun showWithdrawChangeInfo(dataInfo : WithdrawChangeEntity)
        fun showWithdrawApplyInfo(dataInfo : String)
        fun showError(msg: String, errorCode: Int)
    }
}

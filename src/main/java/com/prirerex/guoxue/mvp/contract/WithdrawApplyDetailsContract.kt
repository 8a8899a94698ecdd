/*
 * Links a presenter that fetches the details of a withdrawal application from a string-keyed map
 * to a view receiving either a WithdrawApplyDetailsEntity or an error message with code.
 */
package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter
import com.prirerex.guoxue.mvp.model.bean.WithdrawApplyDetailsEntity

/**
 * description : The contract class
 */
interface WithdrawApplyDetailsContract {

    interface Presenter : IPresenter<View> {
        fun requestWithdrawApplyDetailsInfo(map: Map<String, Any>)
    }
    interface View : IBaseView {
        fun showWithdrawApplyDetailsInfo(dataInfo : WithdrawApplyDetailsEntity)
        fun showError(msg: String, errorCode: Int)
    }
}

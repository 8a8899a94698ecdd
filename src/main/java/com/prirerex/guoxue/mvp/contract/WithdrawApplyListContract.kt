/*
 * Connects a presenter that requests the withdrawal application list from a string-keyed map to a
 * view getting either a WithdrawApplyListEntity or an error message and integer code.
 */
package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter
import com.prirerex.guoxue.mvp.model.bean.WithdrawApplyListEntity

/**
 * description : The contract class
 */
interface WithdrawApplyListContract {

    interface Presenter : IPresenter<View> {
        fun requestWithdrawApplyListInfo(map: Map<String, Any>)
    }
    interface View : IBaseView {
        fun showWithdrawApplyListInfo(dataInfo : WithdrawApplyListEntity)
        fun showError(msg: String, errorCode: Int)
    }
}

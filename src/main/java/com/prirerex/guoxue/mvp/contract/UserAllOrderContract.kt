/*
 * Links a presenter that requests a user's orders from a string-keyed map to a view that receives
 * either a UserAllOrderEntity or an error message with an integer code.
 */
package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter
import com.prirerex.guoxue.mvp.model.bean.UserAllOrderEntity

/**
 * description : The contract class
 */
interface UserAllOrderContract {

    interface Presenter : IPresenter<View> {
        fun requestUserAllOrderInfo(map: Map<String, Any>)
    }
    interface View : IBaseView {
        fun showUserAllOrderInfo(dataInfo : UserAllOrderEntity)
        fun showError(msg: String, errorCode: Int)
    }
}

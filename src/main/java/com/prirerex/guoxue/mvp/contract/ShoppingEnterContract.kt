/*
 * Connects a presenter that sends a shopping-enter request from a string-keyed map to a view
 * receiving either a plain String result or an error message and code.
 */
package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter

/**
 * description : The contract class
 */
interface ShoppingEnterContract {

    interface Presenter : IPresenter<View> {
        fun requestShoppingEnterInfo(map: Map<String, Any>)
    }
    interface View : IBaseView {
        fun showShoppingEnterInfo(dataInfo : String)
        fun showError(msg: String, errorCode: Int)
    }
}

/*
 * Couples a presenter that sends a phone update built from a string-keyed map with a view
 * receiving either a String result or an error message and code.
 */
package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter

/**
 * description : The contract class
 */
interface UpdatePhoneContract {

    interface Presenter : IPresenter<View> {
        fun requestUpdatePhoneInfo(map: Map<String, Any>)
    }
    interface View : IBaseView {
        fun showUpdatePhoneInfo(dataInfo : String)
        fun showError(msg: String, errorCode: Int)
    }
}

/*
 * For a college purchase, the presenter sends one parameter map and the view gets a string reply
 * or an error.
 */
package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter

interface CollegeBuyContract {
    interface View : IBaseView {
        fun showCollegeBuyInfo(dataInfo: String)

        fun showError(msg: String, errorCode: Int)

    }

    interface Presenter : IPresenter<View> {
        fun requestCollegeBuyInfo(map: Map<String, Any>)

    }
}

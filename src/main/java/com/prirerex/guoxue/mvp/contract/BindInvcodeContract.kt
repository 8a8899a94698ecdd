/*
 * For binding an invite code, one map-based request leads to a string result or an error on the
 * view.
 */
package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter

interface BindInvcodeContract {
    interface View : IBaseView {
        fun showBindInvcodeInfo(dataInfo: String)

        fun showError(msg: String, errorCode: Int)

    }

    interface Presenter : IPresenter<View> {
        fun requestBindInvcodeInfo(map: Map<String, Any>)

    }
}

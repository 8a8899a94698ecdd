/*
 * Couples a presenter that sends a login request from a string-keyed map with a view that gets
 * either a UserLoginEntity or an error message and code.
 */
package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter
import com.prirerex.guoxue.mvp.model.bean.UserLoginEntity

interface UserLoginContract {

    interface Presenter : IPresenter<View> {
        fun requestUserLoginInfo(map: Map<String, Any>)
    }
    interface View : IBaseView {
        fun showUserLoginInfo(dataInfo : UserLoginEntity)
        fun showError(msg: String, errorCode: Int)
    }
}

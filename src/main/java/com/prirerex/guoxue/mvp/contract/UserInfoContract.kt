/*
 * Joins a presenter that requests user details from a string-keyed map to a view receiving either
 * a UserInfoEntity or an error message with an integer code.
 */
package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter
import com.prirerex.guoxue.mvp.model.bean.UserInfoEntity

/**
 * description : The contract class
 */
interface UserInfoContract {

    interface Presenter : IPresenter<View> {
        fun requestUserInfoInfo(map: Map<String, Any>)
    }
    interface View : IBaseView {
        fun showUserInfoInfo(dataInfo : UserInfoEntity)
        fun showError(msg: String, errorCode: Int)
    }
}

/*
 * Sends login parameters to UserLoginModel and reports the reply to the attached view. The view
 * shows loading, the model's observable is subscribed to, and each callback dismisses loading
 * before passing response.data on a SUCCESS flag or an error message otherwise. Thrown errors are
 * converted by ExceptionHandle.handleException. The subscription is given to addSubscription.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.UserLoginContract
import com.prirerex.guoxue.mvp.model.UserLoginModel
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle
import io.reactivex.disposables.Disposable

/**
 * @Description: 用户登录信息
 */
class UserLoginPresenter : BasePresenter<UserLoginContract.View>(), UserLoginContract.Presenter {

    private val mUserLoginModel by lazy { UserLoginModel() }

    /**
     * Each call starts a new subscription, and earlier ones are not cancelled here.
     */
    override fun requestUserLoginInfo(map: Map<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()
        //获取接口回传信息   添加订阅
        val disposable: Disposable = mUserLoginModel.getUserLoginInfo(map)
        .subscribe(
            { response ->
                mRootView?.apply {
                    dismissLoading()
                    if (response.flag == ErrorStatus.SUCCESS) {
                        showUserLoginInfo(response.data)
                    } else {
                        // A non-SUCCESS flag shows the server's own msg instead of a converted
                        // exception message.
                        showError(response.msg, ExceptionHandle.errorCode)
                    }
                }
            },
            { e ->
                mRootView?.apply {
                    dismissLoading()
                    showError(ExceptionHandle.handleException(e), ExceptionHandle.errorCode)
                }
            }
        )
        addSubscription(disposable)
    }
}

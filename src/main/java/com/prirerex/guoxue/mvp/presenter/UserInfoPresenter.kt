/*
 * Requests user information from a lazily created UserInfoModel and passes the outcome to the
 * attached view. Loading is shown before subscribing and dismissed in each callback. A SUCCESS
 * flag sends response.data to showUserInfoInfo, and other flags or thrown errors go to showError.
 * The Disposable is handed to addSubscription.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.UserInfoContract
import com.prirerex.guoxue.mvp.model.UserInfoModel
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle
import io.reactivex.disposables.Disposable

/**
 * @Description: 用户信息
 */
class UserInfoPresenter : BasePresenter<UserInfoContract.View>(), UserInfoContract.Presenter {

    private val mUserInfoModel by lazy { UserInfoModel() }

    override fun requestUserInfoInfo(map: Map<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()
        //获取接口回传信息
        val disposable: Disposable = mUserInfoModel.getUserInfoInfo(map)
            .subscribe(
                { response ->
                    mRootView?.apply {
                        dismissLoading()
                        if (response.flag == ErrorStatus.SUCCESS) {
                            showUserInfoInfo(response.data)
                        } else {
                            showError(response.msg, ExceptionHandle.errorCode)
                        }
                    }
                },
                { e ->
                    mRootView?.apply {
                        // Loading is dismissed before the error is shown, so the indicator also
                        // closes on failure.
                        dismissLoading()
                        showError(ExceptionHandle.handleException(e), ExceptionHandle.errorCode)
                    }
                }
            )
        // The Disposable is kept with the base presenter rather than dropped.
        addSubscription(disposable)
    }

}

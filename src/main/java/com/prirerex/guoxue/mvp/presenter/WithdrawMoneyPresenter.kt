/*
 * Asks the server for withdrawal information for the attached view and shows loading while the
 * request runs. A flag of ErrorStatus.SUCCESS hands the data to the view. Any other flag shows the
 * server's msg, and a failed request shows the message ExceptionHandle derives from the error.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.WithdrawMoneyContract
import com.prirerex.guoxue.mvp.model.WithdrawMoneyModel
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle

class WithdrawMoneyPresenter : BasePresenter<WithdrawMoneyContract.View>(), WithdrawMoneyContract.Presenter {

    private val mWithdrawMoneyModel by lazy { WithdrawMoneyModel() }

    override fun requestWithdrawMoneyInfo(map: Map<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = mWithdrawMoneyModel.getWithdrawMoneyInfo(map)
                .subscribe({ response ->
                    mRootView?.apply {
                        dismissLoading()
                        if (response.flag == ErrorStatus.SUCCESS) {
                            showWithdrawMoneyInfo(response.data)
                        } else {
                            // A refused answer does not set ExceptionHandle.errorCode, so the code
                            // shown here is whatever the last failed request left there.
                            showError(response.msg, ExceptionHandle.errorCode)
                        }
                    }
                }, { e ->
                    mRootView?.apply {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(e), ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }
}

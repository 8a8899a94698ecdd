/*
 * Fetches withdrawal-application details through WithdrawApplyDetailsModel with a caller-supplied
 * parameter map and passes the result to the attached view. The loader is shown before subscribing
 * and dismissed first in both the response and the error callback, so a reply of either kind
 * removes it.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.WithdrawApplyDetailsContract
import com.prirerex.guoxue.mvp.model.WithdrawApplyDetailsModel
import com.prirerex.guoxue.mvp.model.bean.WithdrawApplyDetailsEntity
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle

import io.reactivex.functions.Consumer

class WithdrawApplyDetailsPresenter : BasePresenter<WithdrawApplyDetailsContract.View>(), WithdrawApplyDetailsContract.Presenter {

    private val mWithdrawApplyDetailsModel: WithdrawApplyDetailsModel by lazy { WithdrawApplyDetailsModel() }

    override fun requestWithdrawApplyDetailsInfo(map: Map<String, Any>) {
        checkViewAttached()
        // mRootView is nullable, so if no view is held, no loader is shown and both callbacks skip
        // every view call.
        mRootView?.showLoading()
        val disposable = mWithdrawApplyDetailsModel.getWithdrawApplyDetailsInfo(map)
                .subscribe(Consumer<BaseResponse<WithdrawApplyDetailsEntity>> {
                    mRootView?.apply {
                        dismissLoading()
                        if (it.flag == ErrorStatus.SUCCESS) {
                            showWithdrawApplyDetailsInfo(it.data)
                        } else {
                            showError(it.msg, ExceptionHandle.errorCode)
                        }
                    }
                }, Consumer<Throwable> {
                    mRootView?.apply {
                        dismissLoading()
                        // A thrown error arrives here instead of in the response callback;
                        // handleException turns it into the message text.
                        showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }
}

/*
 * Drives a withdrawal screen with two requests through one shared WithdrawChangeModel: one loads
 * withdrawal-change data, the other submits a withdrawal application. Both follow the same
 * pattern: check the view, show a loader, subscribe, dismiss the loader in either callback, then
 * show the result or an error. The two calls share no state besides the model, so they can be made
 * in any order.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.WithdrawChangeContract
import com.prirerex.guoxue.mvp.model.WithdrawChangeModel
import com.prirerex.guoxue.mvp.model.bean.WithdrawChangeEntity
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle

import io.reactivex.functions.Consumer

class WithdrawChangePresenter : BasePresenter<WithdrawChangeContract.View>(), WithdrawChangeContract.Presenter {

    private val mWithdrawChangeModel: WithdrawChangeModel by lazy { WithdrawChangeModel() }

    override fun requestWithdrawChangeInfo(map: Map<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = mWithdrawChangeModel.getWithdrawChangeInfo(map)
                .subscribe(Consumer<BaseResponse<WithdrawChangeEntity>> {
                    mRootView?.apply {
                        // Dismissing before the flag check removes the loader whether the flag
                        // reports success or not.
                        dismissLoading()
                        if (it.flag == ErrorStatus.SUCCESS) {
                            showWithdrawChangeInfo(it.data)
                        } else {
                            showError(it.msg, ExceptionHandle.errorCode)
                        }
                    }
                }, Consumer<Throwable> {
                    mRootView?.apply {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }

    override fun requestWithdrawApplyInfo(map: Map<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = mWithdrawChangeModel.getWithdrawApplyInfo(map)
                .subscribe(Consumer<BaseResponse<String>> {
                    mRootView?.apply {
                        dismissLoading()
                        if (it.flag == ErrorStatus.SUCCESS) {
                            showWithdrawApplyInfo(it.msg)
                        } else {
                            // A failed apply shows the same msg field the success branch uses, so
                            // the view tells the two apart only by which method is called.
                            showError(it.msg, ExceptionHandle.errorCode)
                        }
                    }
                }, Consumer<Throwable> {
                    mRootView?.apply {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }
}

/*
 * Runs three order actions (cancel, merchant payment and confirm receipt) by passing the caller's
 * parameter map to OrderHandleModel and sending each reply to the attached view. Every request
 * keeps the same order: check the view, show loading, subscribe, then pass the subscription to
 * addSubscription. Both callbacks dismiss loading first. A reply whose flag equals
 * ErrorStatus.SUCCESS sends its msg to showOrderHandleInfo; any other flag, or a thrown error,
 * goes to showError.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.OrderHandleContract
import com.prirerex.guoxue.mvp.model.OrderHandleModel
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle

class OrderHandlePresenter: BasePresenter<OrderHandleContract.View>(), OrderHandleContract.Presenter {

    /**
     * Built on first use, so a presenter that never issues a request never creates a model.
     */
    private val mOrderHandleModel: OrderHandleModel by lazy {
        OrderHandleModel()
    }

    override fun requestOrderCancelInfo(map: Map<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()
        mOrderHandleModel.getOrderCancelInfo(map)
                .subscribe({
                    mRootView?.apply {
                        dismissLoading()
                        if (it.flag==ErrorStatus.SUCCESS){
                            showOrderHandleInfo(it.msg)
                        }else{
                            // A refused reply still carries text in msg, which is shown as the
                            // error, but the code is read from the shared
                            // ExceptionHandle.errorCode and not from the reply.
                            showError(it.msg,ExceptionHandle.errorCode)
                        }
                    }
                },{
                    mRootView?.apply {
                        dismissLoading()
                        // Kotlin evaluates arguments left to right, so errorCode is read only
                        // after handleException has run.
                        showError(ExceptionHandle.handleException(it),ExceptionHandle.errorCode)
                    }
                }).run {
                    // The Disposable returned by subscribe is kept here; without it the presenter
                    // would hold no handle to the running request.
                    addSubscription(this)
                }
    }

    override fun requestOrderMerchantPaymentInfo(map: Map<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()
        mOrderHandleModel.getOrderMerchantPaymentInfo(map)
                .subscribe({
                    mRootView?.apply {
                        dismissLoading()
                        if (it.flag==ErrorStatus.SUCCESS){
                            showOrderHandleInfo(it.msg)
                        }else{
                            showError(it.msg,ExceptionHandle.errorCode)
                        }
                    }
                },{
                    mRootView?.apply {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(it),ExceptionHandle.errorCode)
                    }
                }).run {
                    addSubscription(this)
                }
    }

    override fun requestOrderConfirmReceiptInfo(map: Map<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()
        mOrderHandleModel.getOrderConfirmReceiptInfo(map)
                .subscribe({
                    mRootView?.apply {
                        dismissLoading()
                        if (it.flag==ErrorStatus.SUCCESS){
                            showOrderHandleInfo(it.msg)
                        }else{
                            showError(it.msg,ExceptionHandle.errorCode)
                        }
                    }
                },{
                    mRootView?.apply {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(it),ExceptionHandle.errorCode)
                    }
                }).run {
                    addSubscription(this)
                }
    }

}

/*
 * Drives the merchant details screen: each request method asks the lazily created model for an Rx
 * stream, subscribes to it and sends the outcome to the attached view. A response whose flag
 * equals ErrorStatus.SUCCESS reaches a show method. Any other flag, or a stream error turned into
 * a message by ExceptionHandle, reaches showError. The details request is wrapped in showLoading
 * and dismissLoading. The collect and cancel-collect requests run without an indicator, and both
 * report through showMerchantEditInfo with the response message. Every subscription is handed to
 * the base presenter through addSubscription.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.MerchantDetailsContract
import com.prirerex.guoxue.mvp.model.MerchantDetailsModel
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle

class MerchantDetailsPresenter : BasePresenter<MerchantDetailsContract.View>(), MerchantDetailsContract.Presenter {

    /**
     * Built on the first request and then reused, so all three requests share one model instance.
     */
    private val mMerchantDetailsModel by lazy { MerchantDetailsModel() }

    override fun requestMerchantDetailsInfo(map: Map<String, Any>) {
        checkViewAttached()
        // Shown before subscribing so that both the success and the error callback can pair it
        // with dismissLoading.
        mRootView?.showLoading()
        val disposable = mMerchantDetailsModel.getMerchantDetailsInfo(map)
                .subscribe({ response ->
                    mRootView?.apply {
                        // Dismissed before the flag check, so the indicator closes whether or not
                        // the server reported success.
                        dismissLoading()
                        if (response.flag == ErrorStatus.SUCCESS) {
                            showMerchantDetailsInfo(response.data)
                        } else {
                            showError(response.msg, ExceptionHandle.errorCode)
                        }
                    }
                }, { t ->
                    mRootView?.apply {
                        dismissLoading()
                        // Kotlin evaluates arguments left to right, so handleException(t) runs
                        // before errorCode is read.
                        showError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }

    override fun requestMerchantCancelCollectInfo(map: Map<String, Any>) {
        checkViewAttached()
        val disposable = mMerchantDetailsModel.getMerchantCancelCollectInfo(map)
                .subscribe({ response ->
                    mRootView?.apply {
                        if (response.flag == ErrorStatus.SUCCESS) {
                            // Success passes the message text to the view, not the response data.
                            showMerchantEditInfo(response.msg)
                        } else {
                            showError(response.msg, ExceptionHandle.errorCode)
                        }
                    }
                }, { t ->
                    mRootView?.apply {
                        showError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }

    override fun requestMerchantCollectInfo(map: Map<String, Any>) {
        checkViewAttached()
        val disposable = mMerchantDetailsModel.getMerchantCollectInfo(map)
                .subscribe({ response ->
                    mRootView?.apply {
                        if (response.flag == ErrorStatus.SUCCESS) {
                            showMerchantEditInfo(response.msg)
                        } else {
                            showError(response.msg, ExceptionHandle.errorCode)
                        }
                    }
                }, { t ->
                    mRootView?.apply {
                        showError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }
}

/*
 * Loads the merchant list and the merchant categories for one view, sharing a lazily created
 * model. Each request subscribes to the model's stream and sends SUCCESS-flagged data to a show
 * method. Other flags and stream errors are routed to showError, and the subscription is then
 * handed to addSubscription. Only the merchant request shows and dismisses the loading indicator,
 * so a category request leaves the indicator untouched.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.MerchantContract
import com.prirerex.guoxue.mvp.model.MerchantModel
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle

class MerchantPresenter : BasePresenter<MerchantContract.View>(), MerchantContract.Presenter {

    private val mMerchantModel by lazy { MerchantModel() }

    override fun requestMerchantInfo(map: Map<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = mMerchantModel.getMerchantInfo(map)
                .subscribe({ response ->
                    mRootView?.apply {
                        dismissLoading()
                        if (response.flag == ErrorStatus.SUCCESS) {
                            showMerchantInfo(response.data)
                        } else {
                            showError(response.msg, ExceptionHandle.errorCode)
                        }
                    }
                }, { t ->
                    mRootView?.apply {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }

    override fun requestMerchantCategoryInfo(map: Map<String, Any>) {
        checkViewAttached()
        // No showLoading here, so neither callback calls dismissLoading.
        val disposable = mMerchantModel.getMerchantCategoryInfo(map)
                .subscribe({ response ->
                    mRootView?.apply {
                        if (response.flag == ErrorStatus.SUCCESS) {
                            showMerchantCategoryInfo(response.data)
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

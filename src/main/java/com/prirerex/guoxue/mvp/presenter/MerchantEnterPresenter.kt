/*
 * Submits a merchant enter request through a lazily created model and reports the outcome to the
 * attached view. The loading indicator is shown before subscribing and dismissed in both the
 * success and error callbacks. A SUCCESS flag passes the response message to
 * showMerchantEnterInfo, while any other flag or a stream error goes to showError.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.MerchantEnterContract
import com.prirerex.guoxue.mvp.model.MerchantEnterModel
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle

class MerchantEnterPresenter : BasePresenter<MerchantEnterContract.View>(), MerchantEnterContract.Presenter {

    private val mMerchantEnterModel by lazy { MerchantEnterModel() }

    override fun requestMerchantEnterInfo(map: Map<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = mMerchantEnterModel.getMerchantEnterInfo(map)
                .subscribe({ response ->
                    mRootView?.apply {
                        dismissLoading()
                        if (response.flag == ErrorStatus.SUCCESS) {
                            // Only the message is passed on; the response data is not used here.
                            showMerchantEnterInfo(response.msg)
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
}

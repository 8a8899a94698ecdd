/*
 * Fetches the data behind MyMerchantContract.View through a lazily created model and passes it to
 * the attached view. The loading indicator is shown before the request and dismissed in both
 * callbacks. A SUCCESS flag sends response.data to showMyMerchantInfo. Any other flag sends the
 * response message to showError, and a stream error sends the message from ExceptionHandle there
 * instead.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.MyMerchantContract
import com.prirerex.guoxue.mvp.model.MyMerchantModel
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle

class MyMerchantPresenter : BasePresenter<MyMerchantContract.View>(), MyMerchantContract.Presenter {

    private val mMyMerchantModel by lazy { MyMerchantModel() }

    override fun requestMyMerchantInfo(map: Map<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = mMyMerchantModel.getMyMerchantInfo(map)
                .subscribe({ response ->
                    mRootView?.apply {
                        dismissLoading()
                        if (response.flag == ErrorStatus.SUCCESS) {
                            showMyMerchantInfo(response.data)
                        } else {
                            showError(response.msg, ExceptionHandle.errorCode)
                        }
                    }
                }, { t ->
                    mRootView?.apply {
                        // Reached when the stream itself fails, as opposed to a reply that carries
                        // a non-success flag.
                        dismissLoading()
                        showError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }
}

/*
 * Submits a bank card binding request built from a map of parameters through a lazily built
 * BankCardBindModel and reports the server's msg to the view on success.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.BankCardBindContract
import com.prirerex.guoxue.mvp.model.BankCardBindModel
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle
import io.reactivex.functions.Consumer

class BankCardBindPresenter : BasePresenter<BankCardBindContract.View>(), BankCardBindContract.Presenter {

    private val mBankCardBindModel: BankCardBindModel by lazy {
        BankCardBindModel()
    }

    override fun requestBankCardBindInfo(map: Map<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()

        // Success depends only on baseResponse.flag matching ErrorStatus.SUCCESS. Any other flag
        // shows baseResponse.msg through showError, and a stream error shows the handled exception
        // instead.
        val disposable = mBankCardBindModel.getBankCardBindInfo(map).subscribe(Consumer { baseResponse ->
            mRootView?.run {
                dismissLoading()
                if (baseResponse.flag == ErrorStatus.SUCCESS) {
                    // On success the view receives msg rather than data, so the binding result
                    // reaches it as text.
                    showBankCardBindInfo(baseResponse.msg)
                } else {
                    showError(baseResponse.msg, ExceptionHandle.errorCode)
                }
            }
        },Consumer {
            throwable ->
            mRootView?.run {
                dismissLoading()
                showError(ExceptionHandle.handleException(throwable), ExceptionHandle.errorCode)
            }
        })
        addSubscription(disposable)
    }

}

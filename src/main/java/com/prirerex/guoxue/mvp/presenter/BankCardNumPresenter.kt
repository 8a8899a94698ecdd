/*
 * Requests bank card number information for a map of parameters through a lazily built
 * BankCardNumModel and passes the response data to the view on success.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.BankCardNumContract
import com.prirerex.guoxue.mvp.model.BankCardNumModel
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle
import io.reactivex.functions.Consumer

class BankCardNumPresenter : BasePresenter<BankCardNumContract.View>(), BankCardNumContract.Presenter {

    private val mBankCardNumModel: BankCardNumModel by lazy {
        BankCardNumModel()
    }

    /**
     * Checks the view, shows loading, then subscribes. Loading is dismissed in both the success
     * and the error callback, but only while mRootView is non-null.
     */
    override fun requestBankCardNumInfo(map: Map<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()

        val disposable = mBankCardNumModel.getBankCardNumInfo(map).subscribe(Consumer { baseResponse ->
            mRootView?.run {
                dismissLoading()
                if (baseResponse.flag == ErrorStatus.SUCCESS) {
                    // Only data is forwarded here, and msg is used only on the failure branch.
                    showBankCardNumInfo(baseResponse.data)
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

/*
 * Bridges a bank-card view and BankCardModel: each request method checks the view is attached,
 * shows loading, subscribes to the model's stream for the given parameter map and registers the
 * resulting Disposable with the base presenter. Replies whose flag equals ErrorStatus.SUCCESS go
 * to a view callback, card data for the info request and the message text for the removal request.
 * Any other flag, or an error from the stream, ends in showError. The model is built lazily on the
 * first request.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.BankCardContract
import com.prirerex.guoxue.mvp.model.BankCardModel
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle
import io.reactivex.disposables.Disposable

class BankCardPresenter : BasePresenter<BankCardContract.View>(), BankCardContract.Presenter {
    /**
     * Created on first access, so no model exists until a request method runs.
     */
    private val mBankCardModel: BankCardModel by lazy {
        BankCardModel()
    }

    override fun requestBankCardInfo(map: Map<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable: Disposable = mBankCardModel.getBankCardInfo(map)
                .subscribe({ response -> //对返回码进行判断,根据正确的返回码数据进行过滤在进行操作
                    mRootView?.apply {
                        dismissLoading()
                        if (response.flag == ErrorStatus.SUCCESS) {
                            showBankCardInfo(response.data)
                        } else {
                            showError(response.msg, ExceptionHandle.errorCode)
                        }
                    }
                }, { t ->
                    //返回异常则显示异常提示
                    mRootView?.run {
                        dismissLoading()
                        // Kotlin evaluates arguments left to right, so errorCode is read only
                        // after handleException(t) has run.
                        showError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }

    override fun requestBankCardRemoveInfo(map: Map<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable: Disposable = mBankCardModel.getBankCardRemoveInfo(map)
                .subscribe({ response -> //对返回码进行判断,根据正确的返回码数据进行过滤在进行操作
                    mRootView?.apply {
                        dismissLoading()
                        if (response.flag == ErrorStatus.SUCCESS) {
                            // Removal passes only the server's message text on success, not
                            // response.data.
                            showBankCardRemoveInfo(response.msg)
                        } else {
                            showError(response.msg, ExceptionHandle.errorCode)
                        }
                    }
                }, { t ->
                    //返回异常则显示异常提示
                    mRootView?.run {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }

}

/*
 * Sends two requests through one lazily built model. Each reports success by passing the response
 * message, not a data payload, to showEncryptMessageInfo or showEncryptCancelInfo. Both methods
 * show loading first, dismiss it in whichever handler fires, and send a non-SUCCESS flag or a
 * thrown error to showError.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.EncryptSetContract
import com.prirerex.guoxue.mvp.model.EncryptSetModel
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle

class EncryptSetPresenter:BasePresenter<EncryptSetContract.View>(),EncryptSetContract.Presenter {

    private val mEncryptSetModel by lazy {
        EncryptSetModel()
    }

    override fun requestEncryptMessageInfo(map: Map<String, Any>) {

        checkViewAttached()

        mRootView?.showLoading()

        val disposable = mEncryptSetModel.getEncryptMessageInfo(map)
                .subscribe({ baseResponse ->
                    mRootView?.apply {
                        // Dismissing before the branch clears the indicator on success and on a
                        // business failure alike. If the view is gone, apply is skipped and
                        // nothing is dismissed.
                        dismissLoading()
                        if (baseResponse.flag == ErrorStatus.SUCCESS)
                            showEncryptMessageInfo(baseResponse.msg)
                        else
                            showError(baseResponse.msg, ExceptionHandle.errorCode)
                    }
                } ) {throwable ->
                    mRootView?.apply {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(throwable), ExceptionHandle.errorCode)
                    }
                }
        addSubscription(disposable)
    }
    /**
     * Follows the same sequence against the model's cancel call. If both requests are in flight,
     * they share the view's one indicator, and the first to finish calls dismissLoading while the
     * other is still pending.
     */
    override fun requestEncryptCancelInfo(map: Map<String, Any>) {

        checkViewAttached()

        mRootView?.showLoading()

        val disposable = mEncryptSetModel.getEncryptCancelInfo(map)
                .subscribe({ baseResponse ->
                    mRootView?.apply {
                        dismissLoading()
                        if (baseResponse.flag == ErrorStatus.SUCCESS)
                            showEncryptCancelInfo(baseResponse.msg)
                        else
                            showError(baseResponse.msg, ExceptionHandle.errorCode)
                    }
                } ) {throwable ->
                    mRootView?.apply {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(throwable), ExceptionHandle.errorCode)
                    }
                }
        addSubscription(disposable)
    }

}

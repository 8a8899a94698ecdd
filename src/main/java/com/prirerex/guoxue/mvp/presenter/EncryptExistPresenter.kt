/*
 * Runs two independent checks through one lazily created model, with no loading indicator. On
 * success the first passes the response data to the view and the second passes only the response
 * message. In both, a non-SUCCESS flag or a thrown error ends in showError, and each disposable is
 * registered with the base presenter.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.EncryptExistContract
import com.prirerex.guoxue.mvp.model.EncryptExistModel
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle

class EncryptExistPresenter:BasePresenter<EncryptExistContract.View>(),EncryptExistContract.Presenter {

    private val mEncryptExistModel by lazy {
        EncryptExistModel()
    }

    override fun requestEncryptExistInfo(map: Map<String, Any>) {

        checkViewAttached()

        val disposable = mEncryptExistModel.getEncryptExistInfo(map)
                .subscribe({ encryptExistEntityBaseResponse ->
                    mRootView?.apply {
                        if (encryptExistEntityBaseResponse.flag == ErrorStatus.SUCCESS)
                            showEncryptExistInfo(encryptExistEntityBaseResponse.data)
                        else
                            showError(encryptExistEntityBaseResponse.msg, ExceptionHandle.errorCode)
                    }
                } ) {throwable ->
                    mRootView?.apply {
                        // Kotlin evaluates arguments left to right, so ExceptionHandle.errorCode
                        // is read only after handleException has run on this throwable.
                        showError(ExceptionHandle.handleException(throwable), ExceptionHandle.errorCode)
                    }
                }
        addSubscription(disposable)
    }

    override fun requestEncryptVerifyInfo(map: Map<String, Any>) {

        checkViewAttached()

        val disposable = mEncryptExistModel.getEncryptVerifyInfo(map)
                .subscribe({ baseResponse ->
                    mRootView?.apply {
                        if (baseResponse.flag == ErrorStatus.SUCCESS)
                            // The view receives the message text here, not a data payload.
                            showEncryptVerifyInfo(baseResponse.msg)
                        else
                            showError(baseResponse.msg, ExceptionHandle.errorCode)
                    }
                } ) {throwable ->
                    mRootView?.apply {
                        showError(ExceptionHandle.handleException(throwable), ExceptionHandle.errorCode)
                    }
                }
        addSubscription(disposable)
    }

}

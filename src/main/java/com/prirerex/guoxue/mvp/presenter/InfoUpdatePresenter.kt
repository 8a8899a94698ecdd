/*
 * Submits an info update through the model and reports the outcome to the view. A successful flag
 * passes the server's msg string to showInfoUpdateInfo. A failure flag or a stream error both end
 * in showError, after loading is dismissed.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.InfoUpdateContract
import com.prirerex.guoxue.mvp.model.InfoUpdateModel
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle

class InfoUpdatePresenter : BasePresenter<InfoUpdateContract.View>(), InfoUpdateContract.Presenter {

    private val mInfoUpdateModel: InfoUpdateModel by lazy {
        InfoUpdateModel()
    }

    override fun requestInfoUpdateInfo(map: Map<String, Any>) {
        // checkViewAttached runs before showLoading, so the attachment check comes ahead of any
        // call on the view.
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = mInfoUpdateModel.getInfoUpdateInfo(map)
                .subscribe({ response: BaseResponse<String> ->
                    mRootView?.apply {
                        dismissLoading()
                        when (response.flag) {
                            ErrorStatus.SUCCESS -> showInfoUpdateInfo(response.msg)
                            else -> showError(response.msg, ExceptionHandle.errorCode)
                        }
                    }
                }, { err: Throwable ->
                    mRootView?.apply {
                        dismissLoading()
                        // handleException(err) is evaluated before errorCode is read, because
                        // Kotlin evaluates arguments from left to right.
                        showError(ExceptionHandle.handleException(err), ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }
}

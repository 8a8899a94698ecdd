/*
 * Submits feedback fields as a map through a lazily created model and reports the outcome to the
 * attached view, with a loading indicator shown until a handler fires. On a SUCCESS flag the view
 * gets the response message; otherwise, or on a thrown error, it gets showError.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.FeedbackContract
import com.prirerex.guoxue.mvp.model.FeedbackModel
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle

class FeedbackPresenter:BasePresenter<FeedbackContract.View>(),FeedbackContract.Presenter {

    private val mFeedbackModel by lazy {
        FeedbackModel()
    }

    override fun requestFeedbackInfo(map: Map<String, Any>) {

        checkViewAttached()

        mRootView?.showLoading()

        val disposable = mFeedbackModel.getFeedbackInfo(map)
                .subscribe({ baseResponse ->
                    mRootView?.apply {
                        dismissLoading()
                        if (baseResponse.flag == ErrorStatus.SUCCESS)
                            showFeedbackInfo(baseResponse.msg)
                        else
                            showError(baseResponse.msg, ExceptionHandle.errorCode)
                    }
                } ) {throwable ->
                    mRootView?.apply {
                        dismissLoading()
                        // handleException runs before errorCode is read, because Kotlin evaluates
                        // arguments left to right.
                        showError(ExceptionHandle.handleException(throwable), ExceptionHandle.errorCode)
                    }
                }
        addSubscription(disposable)
    }

}

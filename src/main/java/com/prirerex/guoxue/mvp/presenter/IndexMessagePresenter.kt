/*
 * Loads index message data for the view. The request shows loading, then subscribes once to the
 * model's stream, and each outcome dismisses loading before reporting. On success the view
 * receives the typed IndexMessageEntity taken from response.data, not a message string.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.IndexMessageContract
import com.prirerex.guoxue.mvp.model.IndexMessageModel
import com.prirerex.guoxue.mvp.model.bean.IndexMessageEntity
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle

class IndexMessagePresenter : BasePresenter<IndexMessageContract.View>(), IndexMessageContract.Presenter {

    /**
     * The model is created on first access, so none exists until the first request is made.
     */
    private val mIndexMessageModel: IndexMessageModel by lazy {
        IndexMessageModel()
    }

    override fun requestIndexMessageInfo(map: Map<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = mIndexMessageModel.getIndexMessageInfo(map)
                .subscribe({ response: BaseResponse<IndexMessageEntity> ->
                    mRootView?.apply {
                        dismissLoading()
                        when (response.flag) {
                            // Any flag other than ErrorStatus.SUCCESS counts as a failure, and the
                            // view is given response.msg together with ExceptionHandle.errorCode.
                            ErrorStatus.SUCCESS -> showIndexMessageInfo(response.data)
                            else -> showError(response.msg, ExceptionHandle.errorCode)
                        }
                    }
                }, { err: Throwable ->
                    mRootView?.apply {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(err), ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }
}

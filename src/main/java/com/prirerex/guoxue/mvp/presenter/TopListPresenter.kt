/*
 * Requests top-list data from a lazily created TopListModel and reports it to the attached view.
 * Loading is shown first, and the success and error callbacks each dismiss it. Each then hands the
 * view either response.data or an error message with ExceptionHandle.errorCode.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.TopListContract
import com.prirerex.guoxue.mvp.model.TopListModel
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle

class TopListPresenter : BasePresenter<TopListContract.View>(), TopListContract.Presenter {
    private val mTopListModel: TopListModel by lazy {
        TopListModel()
    }

    override fun requestTopListInfo(map: Map<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = mTopListModel.getTopListInfo(map)
                .subscribe({ response ->
                    mRootView?.apply {
                        dismissLoading()
                        if (response.flag == ErrorStatus.SUCCESS)
                            showTopListInfo(response.data)
                        else
                            showError(response.msg, ExceptionHandle.errorCode)
                    }
                }, {
                    // Throwables from the stream land here, not in the flag check, and the text
                    // passed to showError comes from ExceptionHandle.handleException.
                    mRootView?.apply {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }

}

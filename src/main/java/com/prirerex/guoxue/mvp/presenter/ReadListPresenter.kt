/*
 * Fetches either a read list or a school list for ReadListContract.View through ReadListModel,
 * following the order of check, show loading, subscribe, then addSubscription. Both requests hand
 * their successful data to showReadListInfo, and both route failures to showError.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.ReadListContract
import com.prirerex.guoxue.mvp.model.ReadListModel
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle

class ReadListPresenter: BasePresenter<ReadListContract.View>(), ReadListContract.Presenter {

    private val mReadListModel:ReadListModel by lazy {
        ReadListModel()
    }

    /**
     * The view is checked before the request starts, and loading is shown so the callbacks below
     * can dismiss it.
     */
    override fun requestReadListInfo(map: Map<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()
        mReadListModel.getReadListInfo(map)
                .subscribe({
                    mRootView?.apply {
                        dismissLoading()
                        if (it.flag==ErrorStatus.SUCCESS){
                            // Only a SUCCESS flag passes data on; the list is not checked here for
                            // null or empty.
                            showReadListInfo(it.data)
                        }else{
                            showError(it.msg,ExceptionHandle.errorCode)
                        }
                    }
                },{
                    mRootView?.apply {
                        dismissLoading()
                        // A thrown error is turned into a message by ExceptionHandle before it
                        // reaches the view.
                        showError(ExceptionHandle.handleException(it),ExceptionHandle.errorCode)
                    }
                }).run {
                    addSubscription(this)
                }
    }

    /**
     * Differs from requestReadListInfo only in the model method it calls.
     */
    override fun requestSchoolListInfo(map: Map<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()
        mReadListModel.getSchoolListInfo(map)
                .subscribe({
                    mRootView?.apply {
                        dismissLoading()
                        if (it.flag==ErrorStatus.SUCCESS){
                            showReadListInfo(it.data)
                        }else{
                            showError(it.msg,ExceptionHandle.errorCode)
                        }
                    }
                },{
                    mRootView?.apply {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(it),ExceptionHandle.errorCode)
                    }
                }).run {
                    addSubscription(this)
                }
    }

}

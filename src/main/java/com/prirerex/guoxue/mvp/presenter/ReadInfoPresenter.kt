/*
 * Loads either read detail or school detail for ReadInfoContract.View through ReadInfoModel,
 * following the order of check, show loading, subscribe, then addSubscription. Both requests send
 * their successful data to the same showReadInfoInfo, so the view gets either kind through one
 * callback.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.ReadInfoContract
import com.prirerex.guoxue.mvp.model.ReadInfoModel
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle

class ReadInfoPresenter: BasePresenter<ReadInfoContract.View>(), ReadInfoContract.Presenter {

    /**
     * Created lazily, on the first request.
     */
    private val mReadInfoModel:ReadInfoModel by lazy {
        ReadInfoModel()
    }

    /**
     * Loading is shown before subscribing, so the dismissLoading in each callback pairs with this
     * call.
     */
    override fun requestReadInfoInfo(map: Map<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()
        mReadInfoModel.getReadInfoInfo(map)
                .subscribe({
                    mRootView?.apply {
                        dismissLoading()
                        if (it.flag==ErrorStatus.SUCCESS){
                            showReadInfoInfo(it.data)
                        }else{
                            // Any flag other than SUCCESS shows msg as an error, and data is not
                            // passed on.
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

    /**
     * Differs from requestReadInfoInfo only in the model method it calls.
     */
    override fun requestSchoolInfoInfo(map: Map<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()
        mReadInfoModel.getSchoolInfoInfo(map)
                .subscribe({
                    mRootView?.apply {
                        dismissLoading()
                        if (it.flag==ErrorStatus.SUCCESS){
                            showReadInfoInfo(it.data)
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

/*
 * Fetches merchant collection data and delivers it to the view. A single subscription handles both
 * outcomes: a response flagged ErrorStatus.SUCCESS passes its MerchantCollectEntity from
 * response.data to showMerchantCollectInfo, while failure flags and errors go to showError.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.MerchantCollectContract
import com.prirerex.guoxue.mvp.model.MerchantCollectModel
import com.prirerex.guoxue.mvp.model.bean.MerchantCollectEntity
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle

class MerchantCollectPresenter : BasePresenter<MerchantCollectContract.View>(), MerchantCollectContract.Presenter {

    private val mMerchantCollectModel: MerchantCollectModel by lazy {
        MerchantCollectModel()
    }

    override fun requestMerchantCollectInfo(map: Map<String, Any>) {
        checkViewAttached()
        // Loading is shown before subscribing; while the view is present, each callback calls
        // dismissLoading before it reports the result.
        mRootView?.showLoading()
        val disposable = mMerchantCollectModel.getMerchantCollectInfo(map)
                .subscribe({ response: BaseResponse<MerchantCollectEntity> ->
                    mRootView?.apply {
                        dismissLoading()
                        when (response.flag) {
                            ErrorStatus.SUCCESS -> showMerchantCollectInfo(response.data)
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

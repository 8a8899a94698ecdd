/*
 * Adds an item to the shop cart through a lazily created model and tells the view how it went.
 * Loading is shown for the duration of the request. The success flag yields the msg text for
 * showJoinShopCartInfo, and every other result reaches showError.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.JoinShopCartContract
import com.prirerex.guoxue.mvp.model.JoinShopCartModel
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle

class JoinShopCartPresenter : BasePresenter<JoinShopCartContract.View>(), JoinShopCartContract.Presenter {

    private val mJoinShopCartModel: JoinShopCartModel by lazy {
        JoinShopCartModel()
    }

    override fun requestJoinShopCartInfo(map: Map<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = mJoinShopCartModel.getJoinShopCartInfo(map)
                .subscribe({ response: BaseResponse<String> ->
                    mRootView?.apply {
                        dismissLoading()
                        when (response.flag) {
                            // The confirmation shown to the view is response.msg; response.data is
                            // ignored.
                            ErrorStatus.SUCCESS -> showJoinShopCartInfo(response.msg)
                            else -> showError(response.msg, ExceptionHandle.errorCode)
                        }
                    }
                }, { err: Throwable ->
                    mRootView?.apply {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(err), ExceptionHandle.errorCode)
                    }
                })
        // The disposable is registered with the base presenter rather than kept in a field here.
        addSubscription(disposable)
    }
}

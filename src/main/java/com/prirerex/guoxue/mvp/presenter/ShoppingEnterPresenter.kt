/*
 * Fetches shopping-enter info through a lazily built ShoppingEnterModel and routes the outcome to
 * the attached view. requestShoppingEnterInfo shows loading and subscribes to the model's stream.
 * On success or failure it dismisses loading, then shows either the response message or an error.
 * The subscription is handed to addSubscription.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.ShoppingEnterContract
import com.prirerex.guoxue.mvp.model.ShoppingEnterModel
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle

class ShoppingEnterPresenter : BasePresenter<ShoppingEnterContract.View>(), ShoppingEnterContract.Presenter {

    /**
     * Built on first use, so a presenter that never makes a request creates no model.
     */
    private val mShoppingEnterModel: ShoppingEnterModel by lazy {
        ShoppingEnterModel()
    }

    override fun requestShoppingEnterInfo(map: Map<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = mShoppingEnterModel.getShoppingEnterInfo(map)
                .subscribe({ response ->
                    mRootView?.apply {
                        dismissLoading()
                        // Both branches pass response.msg, so even on success the view receives
                        // the message text rather than a data payload.
                        if (response.flag == ErrorStatus.SUCCESS)
                            showShoppingEnterInfo(response.msg)
                        else
                            showError(response.msg, ExceptionHandle.errorCode)
                    }
                }, {
                    mRootView?.apply {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }
}

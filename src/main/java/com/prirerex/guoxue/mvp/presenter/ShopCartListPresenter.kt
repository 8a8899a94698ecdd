/*
 * Drives the shopping cart screen: one request loads the cart list and three others change it.
 * Adding goes through JoinShopCartModel, while subtracting and removing go through
 * ShopCartListModel. Every request checks the view, subscribes to the model with the caller's map,
 * and hands the disposable to the base presenter. The three changing requests all report success
 * the same way, by passing the response msg to showJoinShopCartInfo, so the view cannot tell them
 * apart by callback. Only the list and remove requests show a loading indicator.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.ShopCartListContract
import com.prirerex.guoxue.mvp.model.JoinShopCartModel
import com.prirerex.guoxue.mvp.model.ShopCartListModel
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle

/**
 * describe: shoppingCartListPresenter层
 */
class ShopCartListPresenter : BasePresenter<ShopCartListContract.View>(), ShopCartListContract.Presenter {

    /**
     * Built lazily and shared by the list, subtract and remove requests, while adding uses the
     * separate joinShopCartModel.
     */
    private val mShopCartListModel: ShopCartListModel by lazy {
        ShopCartListModel()
    }
    private val joinShopCartModel: JoinShopCartModel by lazy {
        JoinShopCartModel()
    }

    override fun requestShopCartListInfo(map:Map<String, Any>) {
        checkViewAttached()
        // The indicator is shown before subscribing, so both callbacks below dismiss it.
        mRootView?.showLoading()
        val disposable = mShopCartListModel.getShopCartListInfo(map)
            .subscribe(
                { response ->
                    mRootView?.apply {
                        // Dismissed before branching, so the indicator closes whether or not the
                        // flag signals success; if mRootView is null by then, nothing in this
                        // block runs, including the dismissal.
                        dismissLoading()
                        if (response.flag == ErrorStatus.SUCCESS) {
                            showShopCartListInfo(response.data)
                        } else {
                            showError(response.msg, ExceptionHandle.errorCode)
                        }
                    }
                },
                { e ->
                    mRootView?.apply {
                        // The error path dismisses too; otherwise a failed request would leave the
                        // indicator showing.
                        dismissLoading()
                        showError(ExceptionHandle.handleException(e), ExceptionHandle.errorCode)
                    }
                }
            )
        // Registered with the base presenter, like every other request here.
        addSubscription(disposable)
    }

    override fun requestJoinShopCartInfo(map:Map<String, Any>) {
        checkViewAttached()
        val disposable = joinShopCartModel.getJoinShopCartInfo(map)
            .subscribe(
                { response ->
                    mRootView?.apply {
                        if (response.flag == ErrorStatus.SUCCESS) {
                            // On success only the response msg reaches the view, not any data.
                            showJoinShopCartInfo(response.msg)
                        } else {
                            showError(response.msg, ExceptionHandle.errorCode)
                        }
                    }
                },
                { e ->
                    mRootView?.apply {
                        showError(ExceptionHandle.handleException(e), ExceptionHandle.errorCode)
                    }
                }
            )
        addSubscription(disposable)
    }

    /**
     * No loading indicator is shown here, which matches the add request.
     */
    override fun requestSubtractShopCartInfo(map:Map<String, Any>) {
        checkViewAttached()
        val disposable = mShopCartListModel.getSubtractShopCartInfo(map)
            .subscribe(
                { response ->
                    mRootView?.apply {
                        if (response.flag == ErrorStatus.SUCCESS) {
                            showJoinShopCartInfo(response.msg)
                        } else {
                            showError(response.msg, ExceptionHandle.errorCode)
                        }
                    }
                },
                { e ->
                    mRootView?.apply {
                        showError(ExceptionHandle.handleException(e), ExceptionHandle.errorCode)
                    }
                }
            )
        addSubscription(disposable)
    }

    override fun requestRemoveShopCartInfo(map:Map<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = mShopCartListModel.getRemoveShopCartInfo(map)
            .subscribe(
                { response ->
                    mRootView?.apply {
                        // Uses the same dismiss-first order as the list request.
                        dismissLoading()
                        if (response.flag == ErrorStatus.SUCCESS) {
                            showJoinShopCartInfo(response.msg)
                        } else {
                            showError(response.msg, ExceptionHandle.errorCode)
                        }
                    }
                },
                { e ->
                    mRootView?.apply {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(e), ExceptionHandle.errorCode)
                    }
                }
            )
        addSubscription(disposable)
    }
}

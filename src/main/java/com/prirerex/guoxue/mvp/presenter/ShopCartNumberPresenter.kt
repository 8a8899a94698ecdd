/*
 * Asks ShopCartNumberModel for the cart count using the caller's map. When the flag is
 * ErrorStatus.SUCCESS it passes the response data to showShopCartNumberInfo; otherwise the msg, or
 * the handled exception, goes to showError.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.ShopCartNumberContract
import com.prirerex.guoxue.mvp.model.ShopCartNumberModel
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle

/**
 * describe: 购物车数量查询Presenter层
 */
class ShopCartNumberPresenter : BasePresenter<ShopCartNumberContract.View>(), ShopCartNumberContract.Presenter {

    /**
     * Created on the first request.
     */
    private val mShopCartNumberModel: ShopCartNumberModel by lazy {
        ShopCartNumberModel()
    }
    /**
     * 购物车数量请求
     */
    override fun requestShopCartNumberInfo(map:Map<String, Any>) {
        checkViewAttached()
        val disposable = mShopCartNumberModel.getShopCartNumberInfo(map)
            .subscribe(
                { response ->
                    mRootView?.apply {
                        // A reply with any other flag is treated as an error, even though it
                        // arrived normally.
                        if (response.flag == ErrorStatus.SUCCESS) {
                            showShopCartNumberInfo(response.data)
                        } else {
                            showError(response.msg, ExceptionHandle.errorCode)
                        }
                    }
                },
                { t ->
                    mRootView?.apply {
                        // The message comes from handleException, and errorCode is read after that
                        // call runs.
                        showError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode)
                    }
                }
            )
        // Nothing is kept locally, because the base presenter holds the disposable.
        addSubscription(disposable)
    }
}

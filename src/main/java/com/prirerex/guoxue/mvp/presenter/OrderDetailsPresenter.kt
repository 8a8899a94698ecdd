/*
 * Order-details presenter: requestOrderDetailsInfo asks OrderDetailsModel for details using the
 * caller's map, and on reply hides loading and passes the data, or the reply's msg as an error, to
 * the view.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.OrderDetailsContract
import com.prirerex.guoxue.mvp.model.OrderDetailsModel
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle

class OrderDetailsPresenter : BasePresenter<OrderDetailsContract.View>(), OrderDetailsContract.Presenter {

    private val mOrderDetailsModel: OrderDetailsModel by lazy { OrderDetailsModel() }

    override fun requestOrderDetailsInfo(map: Map<String, Any>) {
        checkViewAttached()
        // Loading is shown before the request starts, and each callback below hides it again when
        // a view is present.
        mRootView?.showLoading()

        addSubscription(mOrderDetailsModel.getOrderDetailsInfo(map)
                .subscribe({
                    mRootView?.run {
                        dismissLoading()
                        if (it.flag == ErrorStatus.SUCCESS)
                            showOrderDetailsInfo(it.data)
                        else
                            showError(it.msg, ExceptionHandle.errorCode)
                    }
                }, {
                    mRootView?.run {
                        dismissLoading()
                        // Errors signalled by the observable reach this second lambda instead of
                        // the first, and handleException turns the throwable into the displayed
                        // text.
                        showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                    }
                }))
    }
}

/*
 * Serves the order-evaluation screen with two requests that share OrderEvaluateModel and the same
 * flow: show loading, subscribe, dismiss loading, then pass results or an error to the view.
 * requestOrderEvaluateInfo hands the reply's data to the view, while
 * requestOrderEvaluatePublishInfo hands over its msg instead. Each call adds its own subscription,
 * so both can be pending at once.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.OrderEvaluateContract
import com.prirerex.guoxue.mvp.model.OrderEvaluateModel
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle

class OrderEvaluatePresenter : BasePresenter<OrderEvaluateContract.View>(), OrderEvaluateContract.Presenter {

    private val mOrderEvaluateModel: OrderEvaluateModel by lazy { OrderEvaluateModel() }

    override fun requestOrderEvaluateInfo(map: Map<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()

        addSubscription(mOrderEvaluateModel.getOrderEvaluateInfo(map)
                .subscribe({
                    mRootView?.run {
                        dismissLoading()
                        // With a non-success flag, msg goes to showError, paired with the
                        // errorCode ExceptionHandle currently holds.
                        if (it.flag == ErrorStatus.SUCCESS)
                            showOrderEvaluateInfo(it.data)
                        else
                            showError(it.msg, ExceptionHandle.errorCode)
                    }
                }, {
                    mRootView?.run {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                    }
                }))
    }

    override fun requestOrderEvaluatePublishInfo(map: Map<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()

        addSubscription(mOrderEvaluateModel.getOrderEvaluatePublishInfo(map)
                .subscribe({
                    mRootView?.run {
                        dismissLoading()
                        if (it.flag == ErrorStatus.SUCCESS)
                            // On success the reply's msg itself is what the view gets, since no
                            // data is read from this reply.
                            showOrderEvaluatePublishInfo(it.msg)
                        else
                            showError(it.msg, ExceptionHandle.errorCode)
                    }
                }, {
                    mRootView?.run {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                    }
                }))
    }
}

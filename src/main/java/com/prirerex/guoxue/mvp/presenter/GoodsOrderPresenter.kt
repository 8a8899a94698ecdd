/*
 * Runs the order screen's network requests and routes each result to the view. The two order-info
 * fetches use GoodsOrderModel, the two create calls share OrderCreateModel, and the payment
 * request uses OrderPaymentModel. Every request follows one path: confirm a view is attached, show
 * loading, and subscribe to the model's observable. When a response or error arrives, loading is
 * dismissed and either the matching show method or showError is called. Each subscription is
 * handed to the base presenter through addSubscription, and this class puts no order on the calls.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.GoodsOrderContract
import com.prirerex.guoxue.mvp.model.GoodsOrderModel
import com.prirerex.guoxue.mvp.model.OrderCreateModel
import com.prirerex.guoxue.mvp.model.OrderPaymentModel
import com.prirerex.guoxue.mvp.model.bean.GoodsOrderEntity
import com.prirerex.guoxue.mvp.model.bean.OrderCreateEntity
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle

import io.reactivex.functions.Consumer

class GoodsOrderPresenter : BasePresenter<GoodsOrderContract.View>(), GoodsOrderContract.Presenter {

    /**
     * Each model is built on first use, so a presenter that never requests payment never creates
     * OrderPaymentModel.
     */
    private val mGoodsOrderModel by lazy {
        return@lazy GoodsOrderModel()
    }
    /**
     * Shared by both create requests below.
     */
    private val mOrderCreateModel by lazy {
        return@lazy OrderCreateModel()
    }
    private val mOrderPaymentModel by lazy {
        return@lazy OrderPaymentModel()
    }

    override fun requestGoodsOrderInfo(map: Map<String, Any>) {
        checkViewAttached()
        // Loading is shown before subscribing, and both callbacks dismiss it, so the indicator is
        // cleared on success, on a server failure flag and on a thrown error alike.
        mRootView?.showLoading()
        val disposable = mGoodsOrderModel.getGoodsOrderInfo(map).subscribe(Consumer<BaseResponse<GoodsOrderEntity>> {
            // The safe call skips all UI work if the view is null when the response arrives, and
            // in that case dismissLoading is skipped too.
            mRootView?.run {
                dismissLoading()
                // Only a flag equal to ErrorStatus.SUCCESS counts as success. Any other flag shows
                // the server's msg as the error text.
                if (it.flag == ErrorStatus.SUCCESS) {
                    showGoodsOrderInfo(it.data)
                } else {
                    showError(it.msg, ExceptionHandle.errorCode)
                }
            }
        }, Consumer<Throwable> {
            mRootView?.run {
                dismissLoading()
                // Arguments are evaluated left to right, so handleException runs before errorCode
                // is read, and the code passed is the one in place after this throwable was
                // handled.
                showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
            }
        })
        // The disposable is not kept here. It goes to the base presenter, which is left to dispose
        // of it.
        addSubscription(disposable)
    }

    override fun requestOrderImmediatelyInfo(map: Map<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = mGoodsOrderModel.getOrderImmediatelyInfo(map).subscribe(Consumer<BaseResponse<GoodsOrderEntity>>{
            mRootView?.run {
                dismissLoading()
                if (it.flag == ErrorStatus.SUCCESS) {
                    showOrderImmediatelyInfo(it.data)
                } else {
                    showError(it.msg, ExceptionHandle.errorCode)
                }
            }
        }, Consumer<Throwable> {
            mRootView?.run {
                dismissLoading()
                showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
            }
        })
        addSubscription(disposable)
    }

    override fun requestOrderCreateInfo(map: Map<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()
        // Creating an order uses the same response handling as the info fetches. Only the model
        // call and the success callback differ.
        val disposable = mOrderCreateModel.getOrderCreateInfo(map).subscribe(Consumer<BaseResponse<OrderCreateEntity>>{
            mRootView?.run {
                dismissLoading()
                if (it.flag == ErrorStatus.SUCCESS) {
                    showOrderCreateInfo(it.data)
                } else {
                    showError(it.msg, ExceptionHandle.errorCode)
                }
            }
        }, Consumer<Throwable> {
            mRootView?.run {
                dismissLoading()
                showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
            }
        })
        addSubscription(disposable)
    }

    override fun requestOrderImmediatelyCreateInfo(map: Map<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = mOrderCreateModel.getOrderImmediatelyCreateInfo(map).subscribe(Consumer<BaseResponse<OrderCreateEntity>>{
            mRootView?.run {
                dismissLoading()
                if (it.flag == ErrorStatus.SUCCESS) {
                    showOrderImmediatelyCreateInfo(it.data)
                } else {
                    showError(it.msg, ExceptionHandle.errorCode)
                }
            }
        }, Consumer<Throwable> {
            mRootView?.run {
                dismissLoading()
                showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
            }
        })
        addSubscription(disposable)
    }

    override fun requestOrderPaymentInfo(map: Map<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()
        // The response is typed with a String payload, but its data field is never read.
        val disposable = mOrderPaymentModel.getOrderPaymentInfo(map).subscribe(Consumer<BaseResponse<String>>{
            mRootView?.run {
                dismissLoading()
                if (it.flag == ErrorStatus.SUCCESS) {
                    // the payment info is delivered in the message field
                    showOrderPaymentInfo(it.msg)
                } else {
                    showError(it.msg, ExceptionHandle.errorCode)
                }
            }
        }, Consumer<Throwable> {
            mRootView?.run {
                dismissLoading()
                showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
            }
        })
        addSubscription(disposable)
    }
}

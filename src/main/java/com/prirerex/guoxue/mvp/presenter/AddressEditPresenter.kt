/*
 * Sends address add, delete and update requests, each built from a map of parameters, through a
 * lazily built AddressEditModel and reports each result to the attached view. Every request method
 * follows the same order: check the view, show loading, subscribe to the model's stream, then hand
 * the disposable to addSubscription. A response whose flag equals ErrorStatus.SUCCESS passes its
 * msg to the view. Any other flag, or a thrown error, goes to showError together with
 * ExceptionHandle.errorCode.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.AddressEditContract
import com.prirerex.guoxue.mvp.model.AddressEditModel
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle
import io.reactivex.functions.Consumer

class AddressEditPresenter : BasePresenter<AddressEditContract.View>(), AddressEditContract.Presenter {

    /**
     * Created on the first request through Kotlin lazy, so a presenter that never sends a request
     * never builds a model.
     */
    private val mAddressEditModel: AddressEditModel by lazy {
        AddressEditModel()
    }

    override fun requestAddressAddInfo(map: Map<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()

        // Both callbacks run inside mRootView?.run, so if the view is null when the stream emits,
        // neither dismissLoading nor any show call runs.
        val disposable = mAddressEditModel.getAddressAddInfo(map).subscribe(Consumer { baseResponse ->
            mRootView?.run {
                dismissLoading()
                if (baseResponse.flag == ErrorStatus.SUCCESS) {
                    showAddressAddInfo(baseResponse.msg)
                } else {
                    showError(baseResponse.msg, ExceptionHandle.errorCode)
                }
            }
        },Consumer {
            throwable ->
            mRootView?.run {
                dismissLoading()
                // The throwable goes through ExceptionHandle.handleException, and its result fills
                // the same message slot that the failure branch fills with baseResponse.msg.
                showError(ExceptionHandle.handleException(throwable), ExceptionHandle.errorCode)
            }
        })
        addSubscription(disposable)
    }

    override fun requestAddressDelInfo(map: Map<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()

        val disposable = mAddressEditModel.getAddressDelInfo(map).subscribe(Consumer { baseResponse ->
            mRootView?.run {
                dismissLoading()
                if (baseResponse.flag == ErrorStatus.SUCCESS) {
                    showAddressDelInfo(baseResponse.msg)
                } else {
                    showError(baseResponse.msg, ExceptionHandle.errorCode)
                }
            }
        },Consumer {
            throwable ->
            mRootView?.run {
                dismissLoading()
                showError(ExceptionHandle.handleException(throwable), ExceptionHandle.errorCode)
            }
        })
        addSubscription(disposable)
    }

    override fun requestUpdateAddressInfo(map: Map<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()

        val disposable = mAddressEditModel.getUpdateAddressInfo(map).subscribe(Consumer { baseResponse ->
            mRootView?.run {
                dismissLoading()
                if (baseResponse.flag == ErrorStatus.SUCCESS) {
                    showAddressDelInfo(baseResponse.msg)
                } else {
                    showError(baseResponse.msg, ExceptionHandle.errorCode)
                }
            }
        },Consumer {
            throwable ->
            mRootView?.run {
                dismissLoading()
                showError(ExceptionHandle.handleException(throwable), ExceptionHandle.errorCode)
            }
        })
        addSubscription(disposable)
    }
}

/*
 * Fetches goods info for GoodsContract.View through GoodsModel. Loading is shown while the request
 * runs, and then either the payload or an error message goes back to the view.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.GoodsContract
import com.prirerex.guoxue.mvp.model.GoodsModel
import com.prirerex.guoxue.mvp.model.bean.GoodsEntity
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle

import io.reactivex.functions.Consumer

class GoodsPresenter : BasePresenter<GoodsContract.View>(), GoodsContract.Presenter {

    private val mGoodsModel by lazy {
        return@lazy GoodsModel()
    }

    override fun requestGoodsInfo(map: Map<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = mGoodsModel.getGoodsInfo(map).subscribe(Consumer<BaseResponse<GoodsEntity>> {
            // Nothing reaches the view if it is null by the time the response arrives.
            mRootView?.run {
                dismissLoading()
                // A non-success flag sends the server's msg to showError. A thrown error is first
                // turned into text by ExceptionHandle.handleException.
                if (it.flag == ErrorStatus.SUCCESS) {
                    showGoodsInfo(it.data)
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

/*
 * Requests effect-list data through a model that is built lazily and reports the outcome to the
 * attached view. A loading indicator is shown before subscribing and is dismissed in whichever
 * handler fires. A response whose flag is not SUCCESS goes to showError, the same as a thrown
 * error.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.EffectListContract
import com.prirerex.guoxue.mvp.model.EffectListModel
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle

class EffectListPresenter:BasePresenter<EffectListContract.View>(),EffectListContract.Presenter {

    /**
     * The model is built on the first request, not when the presenter is constructed.
     */
    private val mEffectListModel by lazy {
        EffectListModel()
    }

    override fun requestEffectListInfo(map: Map<String, Any>) {

        checkViewAttached()

        mRootView?.showLoading()

        val disposable = mEffectListModel.getEffectListInfo(map)
                .subscribe({ effectListEntityBaseResponse ->
                    mRootView?.apply {
                        dismissLoading()
                        // The flag is a status carried inside a delivered response; a failure that
                        // is thrown lands in the error handler below instead.
                        if (effectListEntityBaseResponse.flag == ErrorStatus.SUCCESS)
                            showEffectListInfo(effectListEntityBaseResponse.data)
                        else
                            showError(effectListEntityBaseResponse.msg, ExceptionHandle.errorCode)
                    }
                } ) {throwable ->
                    mRootView?.apply {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(throwable), ExceptionHandle.errorCode)
                    }
                }
        addSubscription(disposable)
    }

}

/*
 * Mirrors the effect-list presenter for the "more" request: show loading, subscribe to the model's
 * stream, dismiss loading, then pass either the data or an error to the view. The model is created
 * lazily on the first call.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.EffectMoreContract
import com.prirerex.guoxue.mvp.model.EffectMoreModel
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle

class EffectMorePresenter:BasePresenter<EffectMoreContract.View>(),EffectMoreContract.Presenter {

    private val mEffectMoreModel by lazy {
        EffectMoreModel()
    }

    override fun requestEffectMoreInfo(map: Map<String, Any>) {

        checkViewAttached()

        mRootView?.showLoading()

        val disposable = mEffectMoreModel.getEffectMoreInfo(map)
                .subscribe({ effectMoreEntityBaseResponse ->
                    mRootView?.apply {
                        dismissLoading()
                        if (effectMoreEntityBaseResponse.flag == ErrorStatus.SUCCESS)
                            showEffectMoreInfo(effectMoreEntityBaseResponse.data)
                        else
                            showError(effectMoreEntityBaseResponse.msg, ExceptionHandle.errorCode)
                    }
                } ) {throwable ->
                    mRootView?.apply {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(throwable), ExceptionHandle.errorCode)
                    }
                }
        // The disposable is handed to the base presenter for tracking. Both handlers act only
        // while mRootView is non-null, so a detached view gets no callbacks, including
        // dismissLoading.
        addSubscription(disposable)
    }

}

/*
 * Submits a phone-number update through a lazily created UpdatePhoneModel and relays the result to
 * the attached view. The call is bracketed by showLoading and dismissLoading, and the dismiss
 * happens in whichever callback fires. A success flag sends response.data to showUpdatePhoneInfo;
 * anything else goes to showError.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.UpdatePhoneContract
import com.prirerex.guoxue.mvp.model.UpdatePhoneModel
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle

class UpdatePhonePresenter : BasePresenter<UpdatePhoneContract.View>(), UpdatePhoneContract.Presenter {
    private val mUpdatePhoneModel: UpdatePhoneModel by lazy {
        UpdatePhoneModel()
    }

    override fun requestUpdatePhoneInfo(map: Map<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = mUpdatePhoneModel.getUpdatePhoneInfo(map)
                .subscribe({ response ->
                    mRootView?.apply {
                        dismissLoading()
                        if (response.flag == ErrorStatus.SUCCESS)
                            showUpdatePhoneInfo(response.data)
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

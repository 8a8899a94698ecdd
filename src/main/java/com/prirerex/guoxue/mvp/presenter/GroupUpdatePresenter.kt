/*
 * Sends a group update request through a lazily built model and routes its single result to the
 * attached view. Each callback closes the loading indicator first; a response flagged
 * ErrorStatus.SUCCESS goes to showGroupUpdateInfo, while any other flag or a thrown error goes to
 * showError.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.GroupUpdateContract
import com.prirerex.guoxue.mvp.model.GroupUpdateModel
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle

class GroupUpdatePresenter : BasePresenter<GroupUpdateContract.View>(), GroupUpdateContract.Presenter {

    private val mGroupUpdateModel: GroupUpdateModel by lazy {
        GroupUpdateModel()
    }

    override fun requestGroupUpdateInfo(map: Map<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = mGroupUpdateModel.getGroupUpdateInfo(map)
                .subscribe({ response: BaseResponse<String> ->
                    mRootView?.apply {
                        dismissLoading()
                        when (response.flag) {
                            // Success reports response.msg as the result text; the data field of
                            // the response is not read here.
                            ErrorStatus.SUCCESS -> showGroupUpdateInfo(response.msg)
                            else -> showError(response.msg, ExceptionHandle.errorCode)
                        }
                    }
                }, { err: Throwable ->
                    mRootView?.apply {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(err), ExceptionHandle.errorCode)
                    }
                })
        // The subscription is handed to the base presenter through addSubscription, and results
        // that arrive while mRootView is null are dropped by the safe call.
        addSubscription(disposable)
    }
}

/*
 * Submits a complaint about a friend through a lazily created model and reports the outcome on the
 * attached view, with a loading indicator shown while the request runs.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.FriendComplaintContract
import com.prirerex.guoxue.mvp.model.FriendComplaintModel
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle

import io.reactivex.functions.Consumer

/**
 * fun 投诉好友
 */
class FriendComplaintPresenter : BasePresenter<FriendComplaintContract.View>(), FriendComplaintContract.Presenter {
    private val mFriendComplaintModel: FriendComplaintModel by lazy { FriendComplaintModel() }

    override fun requestFriendComplaintInfo(map: Map<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(mFriendComplaintModel.getFriendComplaintInfo(map)
                .subscribe(Consumer {
                    mRootView?.run {
                        // Loading is dismissed before branching, so it closes whether or not the
                        // flag reports success.
                        dismissLoading()
                        if (it.flag == ErrorStatus.SUCCESS) {
                            showFriendComplaintInfo(it.msg)
                        } else {
                            showError(it.msg,ExceptionHandle.errorCode)
                        }
                    }
                }, Consumer {
                    mRootView?.run {
                        dismissLoading()
                        // A thrown error still dismisses loading first. The message comes from
                        // ExceptionHandle.handleException, which runs before errorCode is read.
                        showError(ExceptionHandle.handleException(it),ExceptionHandle.errorCode)
                    }
                }))
    }
}

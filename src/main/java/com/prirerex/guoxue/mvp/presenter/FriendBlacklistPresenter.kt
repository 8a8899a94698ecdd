/*
 * Adds and removes friends from a blacklist through a lazily created model, and reports each
 * outcome on the attached view. Unlike the other friend presenters here, neither method shows or
 * dismisses a loading indicator, so the view gets only a result or an error. Add and remove both
 * deliver success to the same showFriendBlacklistInfo callback, so that call alone does not tell
 * the view which action finished.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.FriendBlacklistContract
import com.prirerex.guoxue.mvp.model.FriendBlacklistModel
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle

import io.reactivex.functions.Consumer

/**
 * fun 黑名单
 */
class FriendBlacklistPresenter : BasePresenter<FriendBlacklistContract.View>(), FriendBlacklistContract.Presenter {
    private val mFriendBlacklistModel: FriendBlacklistModel by lazy { FriendBlacklistModel() }
    override fun requestFriendBlacklistAddInfo(map: Map<String, Any>) {
        checkViewAttached()
        addSubscription(mFriendBlacklistModel.getFriendBlacklistAddInfo(map)
                .subscribe(Consumer {
                    mRootView?.run {
                        // Success requires the flag to equal ErrorStatus.SUCCESS. On any other
                        // flag, the reply's msg goes to showError instead.
                        if (it.flag == ErrorStatus.SUCCESS) {
                            showFriendBlacklistInfo(it.msg)
                        } else {
                            showError(it.msg,ExceptionHandle.errorCode)
                        }
                    }
                }, Consumer {
                    mRootView?.run {
                        // If mRootView is null when the failure arrives, the failure is dropped.
                        showError(ExceptionHandle.handleException(it),ExceptionHandle.errorCode)
                    }
                }))
    }

    override fun requestFriendBlacklistRemoveInfo(map: Map<String, Any>) {
        checkViewAttached()
        addSubscription(mFriendBlacklistModel.getFriendBlacklistRemoveInfo(map)
                .subscribe(Consumer {
                    mRootView?.run {
                        if (it.flag == ErrorStatus.SUCCESS) {
                            showFriendBlacklistInfo(it.msg)
                        } else {
                            showError(it.msg,ExceptionHandle.errorCode)
                        }
                    }
                }, Consumer {
                    mRootView?.run {
                        showError(ExceptionHandle.handleException(it),ExceptionHandle.errorCode)
                    }
                }))
    }
}

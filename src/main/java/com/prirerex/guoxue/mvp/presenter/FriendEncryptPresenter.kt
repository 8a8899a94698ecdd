/*
 * Sends the two friend-encryption requests through one lazily built model and routes each reply to
 * the attached view. Both methods run in the same order: check the view, show loading, subscribe
 * to the model's stream, then register the subscription with the base presenter. A reply whose
 * flag equals ErrorStatus.SUCCESS reaches a view callback with its msg text, and any other flag or
 * a stream error ends in showError.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.FriendEncryptContract
import com.prirerex.guoxue.mvp.model.FriendEncryptModel
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle

/**
 * @Description: 好友加密 P层
 */
class FriendEncryptPresenter : BasePresenter<FriendEncryptContract.View>(), FriendEncryptContract.Presenter {

    /**
     * Built on the first request and then shared by both request methods.
     */
    private val mFriendEncryptModel: FriendEncryptModel by lazy {
        FriendEncryptModel()
    }

    override fun requestFriendEncryptInfo(map: Map<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = mFriendEncryptModel.getFriendEncryptInfo(map)
                .subscribe({
                    mRootView?.run {
                        dismissLoading()
                        if (it.flag == ErrorStatus.SUCCESS) showFriendEncryptInfo(it.msg) else showError(it.msg, ExceptionHandle.errorCode)
                    }
                }, {
                    mRootView?.run {
                        dismissLoading()
                        // Kotlin evaluates arguments left to right, so handleException has run
                        // before errorCode is read.
                        showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }

    override fun requestFriendEncryptUpdateInfo(map: Map<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = mFriendEncryptModel.getFriendEncryptUpdateInfo(map)
                .subscribe({
                    mRootView?.run {
                        dismissLoading()
                        // Same success check as the query above; on success the view also gets msg
                        // rather than a data field.
                        if (it.flag == ErrorStatus.SUCCESS) showFriendEncryptUpdateInfo(it.msg) else showError(it.msg, ExceptionHandle.errorCode)
                    }
                }, {
                    mRootView?.run {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }
}

/*
 * Deletes a friend through a lazily created model and reports the outcome on the attached view,
 * showing loading while the request runs.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.FriendDelContract
import com.prirerex.guoxue.mvp.model.FriendDelModel
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle

import io.reactivex.functions.Consumer

/**
 * fun 删除好友
 */
class FriendDelPresenter : BasePresenter<FriendDelContract.View>(), FriendDelContract.Presenter {
    private val mFriendDelModel: FriendDelModel by lazy { FriendDelModel() }

    /**
     * The view check comes first, and every later step reaches the view through mRootView?, so a
     * null view skips that step rather than throwing.
     */
    override fun requestFriendDelInfo(map: Map<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(mFriendDelModel.getFriendDelInfo(map)
                .subscribe(Consumer {
                    // If the view is null, the result is dropped silently.
                    mRootView?.run {
                        dismissLoading()
                        if (it.flag == ErrorStatus.SUCCESS) {
                            // Success hands only the reply's msg to the view, and other flags send
                            // that msg to showError.
                            showFriendDelInfo(it.msg)
                        } else {
                            showError(it.msg,ExceptionHandle.errorCode)
                        }
                    }
                }, Consumer {
                    mRootView?.run {
                        dismissLoading()
                        // Errors from the model's stream arrive here instead of the first
                        // consumer, and they also close the loading indicator.
                        showError(ExceptionHandle.handleException(it),ExceptionHandle.errorCode)
                    }
                }))
    }
}

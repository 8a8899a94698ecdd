/*
 * Sends an add-friend request through FriendAddModel for a FriendAddContract view and reports the
 * outcome. It follows the same steps as the other presenters: attach check, loading, subscribe,
 * then addSubscription.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.FriendAddContract
import com.prirerex.guoxue.mvp.model.FriendAddModel
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle
import io.reactivex.functions.Consumer

/**
 * describe： 添加好友
 *
 */
class FriendAddPresenter : BasePresenter<FriendAddContract.View>(), FriendAddContract.Presenter {
    private val mFriendAddModel : FriendAddModel by lazy {
        FriendAddModel()
    }

    override fun requestFriendAddInfo(map: Map<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()

        val disposable = mFriendAddModel.getFriendAddInfo(map)
                .subscribe(Consumer<BaseResponse<String>>{ t ->
                    mRootView?.apply {
                        dismissLoading()

                        when(t.flag){
                            // The response body is typed as a String, and on success the view
                            // receives the msg field rather than data.
                            ErrorStatus.SUCCESS -> showFriendAddInfo(t.msg)
                            else -> showError(t.msg, ExceptionHandle.errorCode)
                        }
                    }
                }, Consumer<Throwable>{ t ->
                    mRootView?.apply {
                        dismissLoading()
                        // Kotlin evaluates arguments left to right, so handleException runs before
                        // errorCode is read.
                        showError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode)
                    }
                })

        addSubscription(disposable)
    }
}

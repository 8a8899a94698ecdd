/*
 * Submits a friend-remark request with the given parameters and reports the outcome to the
 * attached view. The model is created lazily, loading is shown while the request runs, and the
 * reply's data reaches the view only when its flag equals ErrorStatus.SUCCESS.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.FriendRemarkContract
import com.prirerex.guoxue.mvp.model.FriendRemarkModel
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle

/**
 * @Description: 好友备注 P层
 */
class FriendRemarkPresenter : BasePresenter<FriendRemarkContract.View>(), FriendRemarkContract.Presenter {

    private val mFriendRemarkModel: FriendRemarkModel by lazy {
        FriendRemarkModel()
    }

    override fun requestFriendRemarkInfo(map: Map<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = mFriendRemarkModel.getFriendRemarkInfo(map)
                .subscribe({
                    mRootView?.run {
                        dismissLoading()
                        // For any other flag the reply's msg is shown as the error text.
                        if (it.flag == ErrorStatus.SUCCESS) showFriendRemarkInfo(it.data) else showError(it.msg, ExceptionHandle.errorCode)
                    }
                }, {
                    mRootView?.run {
                        dismissLoading()
                        // The exception is turned into a message first, and errorCode is read
                        // after that call.
                        showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }
}

/*
 * Fetches one friend's detail information for the given parameters and hands the reply's data to
 * the attached view. The model is built lazily, loading is shown before the request, and both the
 * success and the error path dismiss it before showing anything.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.FriendMsgContract
import com.prirerex.guoxue.mvp.model.FriendMsgModel
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle

/**
 * @Description: 好友详情信息 P层
 */
class FriendMsgPresenter : BasePresenter<FriendMsgContract.View>(), FriendMsgContract.Presenter {

    private val mFriendMsgModel: FriendMsgModel by lazy {
        FriendMsgModel()
    }

    override fun requestFriendMsgInfo(map: Map<String, Any>) {
        checkViewAttached()
        // Loading is shown before subscribing, and each outcome below dismisses it first.
        mRootView?.showLoading()
        val disposable = mFriendMsgModel.getFriendMsgInfo(map)
                .subscribe({
                    mRootView?.run {
                        dismissLoading()
                        // data is passed on only for a success flag; otherwise the reply's msg
                        // becomes the error text.
                        if (it.flag == ErrorStatus.SUCCESS) showFriendMsgInfo(it.data) else showError(it.msg, ExceptionHandle.errorCode)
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

/*
 * Loads the friend list for the given request parameters and reports it to the attached view, with
 * loading shown for the length of the call. The model is created lazily on first use, and the
 * reply's data goes to the view only when its flag equals ErrorStatus.SUCCESS.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.FriendListContract
import com.prirerex.guoxue.mvp.model.FriendListModel
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle

/**
 * @Description: 好友列表 P层
 */
class FriendListPresenter : BasePresenter<FriendListContract.View>(), FriendListContract.Presenter {

    private val mFriendListModel: FriendListModel by lazy {
        FriendListModel()
    }

    override fun requestFriendListInfo(map: Map<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = mFriendListModel.getFriendListInfo(map)
                .subscribe({
                    // If the view is null by the time the reply arrives, nothing is shown and
                    // loading is not dismissed here.
                    mRootView?.run {
                        dismissLoading()
                        if (it.flag == ErrorStatus.SUCCESS) showFriendListInfo(it.data) else showError(it.msg, ExceptionHandle.errorCode)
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

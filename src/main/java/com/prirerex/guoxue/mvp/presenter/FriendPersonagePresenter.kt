/*
 * Requests a friend's personal page data for the given parameters and passes it to the attached
 * view. The model is created on first use, and the view sees either the data, the reply's msg as
 * an error, or a message derived from a stream exception.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.FriendPersonageContract
import com.prirerex.guoxue.mvp.model.FriendPersonageModel
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle

/**
 * @Description: 好友个人页面 P层
 */
class FriendPersonagePresenter : BasePresenter<FriendPersonageContract.View>(), FriendPersonageContract.Presenter {

    private val mFriendPersonageModel: FriendPersonageModel by lazy {
        FriendPersonageModel()
    }

    override fun requestFriendPersonageInfo(map: Map<String, Any>) {
        // Called before showLoading and the request, so its check comes first.
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = mFriendPersonageModel.getFriendPersonageInfo(map)
                .subscribe({
                    mRootView?.run {
                        dismissLoading()
                        if (it.flag == ErrorStatus.SUCCESS) showFriendPersonageInfo(it.data) else showError(it.msg, ExceptionHandle.errorCode)
                    }
                }, {
                    mRootView?.run {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                    }
                })
        // The base presenter keeps the disposable, so it holds a handle on the running request.
        addSubscription(disposable)
    }
}

/*
 * Sends friend-request calls through a lazily created model and routes each reply to the attached
 * view. Both request methods follow the same order: they check the view, show loading and
 * subscribe, and whichever callback fires then dismisses loading before showing data or an error.
 * A reply counts as success only when its flag equals ErrorStatus.SUCCESS. Any other flag sends
 * its msg to showError.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.FriendApplyContract
import com.prirerex.guoxue.mvp.model.FriendApplyModel
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle

import io.reactivex.functions.Consumer

/**
 * fun 申请好友
 */
class FriendApplyPresenter : BasePresenter<FriendApplyContract.View>(), FriendApplyContract.Presenter {
    /**
     * Built on the first request and reused afterwards, so both methods share one model instance.
     */
    private val mFriendApplyModel: FriendApplyModel by lazy { FriendApplyModel() }

    override fun requestFriendApplyInfo(map: Map<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(mFriendApplyModel.getFriendApplyInfo(map)
                .subscribe(Consumer {
                    mRootView?.run {
                        dismissLoading()
                        if (it.flag == ErrorStatus.SUCCESS) {
                            // The apply result passes the reply's data, while the judge result
                            // below passes only its msg.
                            showFriendApplyInfo(it.data)
                        } else {
                            showError(it.msg,ExceptionHandle.errorCode)
                        }
                    }
                }, Consumer {
                    mRootView?.run {
                        dismissLoading()
                        // handleException runs before ExceptionHandle.errorCode is read, because
                        // Kotlin evaluates arguments left to right.
                        showError(ExceptionHandle.handleException(it),ExceptionHandle.errorCode)
                    }
                }))
    }

    override fun requestFriendJudgeInfo(map: Map<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(mFriendApplyModel.getFriendJudgeInfo(map)
                .subscribe(Consumer {
                    mRootView?.run {
                        dismissLoading()
                        if (it.flag == ErrorStatus.SUCCESS) {
                            showFriendJudgeInfo(it.msg)
                        } else {
                            showError(it.msg,ExceptionHandle.errorCode)
                        }
                    }
                }, Consumer {
                    mRootView?.run {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(it),ExceptionHandle.errorCode)
                    }
                }))
    }
}

/*
 * Fetches the forum post list for a ForumListContract view. After checking that the view is
 * attached and showing loading, it subscribes to ForumListModel and sends the data of a
 * SUCCESS-flagged response to showForumListInfo. Non-success flags and thrown errors both go to
 * showError.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.ForumListContract
import com.prirerex.guoxue.mvp.model.ForumListModel
import com.prirerex.guoxue.mvp.model.bean.ForumListEntity
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle
import io.reactivex.functions.Consumer

/**
 * describe： 帖子列表
 *
 */
class ForumListPresenter : BasePresenter<ForumListContract.View>(), ForumListContract.Presenter {
    private val mForumListModel : ForumListModel by lazy {
        ForumListModel()
    }

    override fun requestForumListInfo(map: Map<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()

        val disposable = mForumListModel.getForumListInfo(map)
                .subscribe(Consumer<BaseResponse<ForumListEntity>>{ t ->
                    mRootView?.apply {
                        dismissLoading()

                        // Loading is dismissed before branching, so it ends on every outcome,
                        // errors included. If mRootView is null by the time a result arrives, none
                        // of this block runs.
                        when(t.flag){
                            ErrorStatus.SUCCESS -> showForumListInfo(t.data)
                            else -> showError(t.msg, ExceptionHandle.errorCode)
                        }
                    }
                }, Consumer<Throwable>{ t ->
                    mRootView?.apply {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode)
                    }
                })

        addSubscription(disposable)
    }
}

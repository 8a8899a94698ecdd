/*
 * Loads post detail data for a ForumDetailContract view through ForumDetailModel, using two
 * requests that follow the same steps. Each request checks that the view is attached, shows
 * loading, subscribes to the model's observable and registers the disposable with the base
 * presenter through addSubscription. Both the result path and the error path dismiss loading. A
 * response whose flag equals ErrorStatus.SUCCESS then goes to showForumDetailInfo, and anything
 * else goes to showError.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.ForumDetailContract
import com.prirerex.guoxue.mvp.model.ForumDetailModel
import com.prirerex.guoxue.mvp.model.bean.ForumDetailEntity
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle
import io.reactivex.functions.Consumer

/**
 * describe： 帖子详情
 *
 */
class ForumDetailPresenter : BasePresenter<ForumDetailContract.View>(), ForumDetailContract.Presenter {
    /**
     * Created on the first request rather than at construction, and shared by both request
     * methods.
     */
    private val mForumDetailModel : ForumDetailModel by lazy {
        ForumDetailModel()
    }

    override fun requestForumDetailInfo(map: Map<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()

        val disposable = mForumDetailModel.getForumDetailInfo(map)
                .subscribe(Consumer<BaseResponse<ForumDetailEntity>>{ t ->
                    mRootView?.apply {
                        dismissLoading()

                        // A response that arrives normally but has a non-success flag is shown as
                        // an error with its own msg. The code comes from ExceptionHandle, not from
                        // the response.
                        when(t.flag){
                            ErrorStatus.SUCCESS -> showForumDetailInfo(t.data)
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

    /**
     * Calls a different model method but uses the same entity type and the same
     * showForumDetailInfo callback, so the view gets its data the same way.
     */
    override fun requestCollegeInfoInfo(map: Map<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()

        val disposable = mForumDetailModel.getCollegeInfoInfo(map)
                .subscribe(Consumer<BaseResponse<ForumDetailEntity>>{ t ->
                    mRootView?.apply {
                        dismissLoading()

                        when(t.flag){
                            ErrorStatus.SUCCESS -> showForumDetailInfo(t.data)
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

/*
 * Runs two server requests, getUserAddInfo and getUserNoteInfo, through one lazily built
 * UserAddModel and sends the results to the attached view. Both follow the same order: check the
 * view, show loading, subscribe, dismiss loading in either callback, then send a SUCCESS flag to
 * the matching show method and anything else to showError. Each callback uses mRootView?.apply, so
 * once mRootView is null the view is not touched. Each Disposable goes to addSubscription.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.UserAddContract
import com.prirerex.guoxue.mvp.model.UserAddModel
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle
import io.reactivex.disposables.Disposable

/**
 * @Description: 新增用户
 */
class UserAddPresenter : BasePresenter<UserAddContract.View>(), UserAddContract.Presenter{

    /**
     * Both request methods share this one model instance.
     */
    private val mUserAddModel by lazy { UserAddModel() }

    override fun requestUserAddInfo(map: Map<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()
        //获取接口回传信息
        val disposable: Disposable = mUserAddModel.getUserAddInfo(map)
            .subscribe(
                { response ->
                    mRootView?.apply {
                        dismissLoading()
                        if (response.flag == ErrorStatus.SUCCESS) {
                            // On success only the server's msg text is passed on, not
                            // response.data, unlike requestUserNoteInfo below.
                            showUserAddInfo(response.msg)
                        } else {
                            showError(response.msg, ExceptionHandle.errorCode)
                        }
                    }
                },
                { e ->
                    mRootView?.apply {
                        dismissLoading()
                        // Kotlin evaluates arguments left to right, so errorCode is read after
                        // handleException(e) has run on this error.
                        showError(ExceptionHandle.handleException(e), ExceptionHandle.errorCode)
                    }
                }
            )
        addSubscription(disposable)
    }

    override fun requestUserNoteInfo(map: Map<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()
        //获取接口回传信息
        val disposable: Disposable = mUserAddModel.getUserNoteInfo(map)
            .subscribe(
                { response ->
                    mRootView?.apply {
                        dismissLoading()
                        if (response.flag == ErrorStatus.SUCCESS) {
                            // Here the payload in response.data, not msg, is what the view
                            // receives on success.
                            showUserNoteInfo(response.data)
                        } else {
                            showError(response.msg, ExceptionHandle.errorCode)
                        }
                    }
                },
                { e ->
                    mRootView?.apply {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(e), ExceptionHandle.errorCode)
                    }
                }
            )
        addSubscription(disposable)
    }
}

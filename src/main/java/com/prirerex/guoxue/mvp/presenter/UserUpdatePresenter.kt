/*
 * Loads data for a user-update screen by sending a caller-supplied parameter map through
 * UserUpdateModel and routing the reply to the attached view. Each request shows a loader,
 * subscribes to the model's stream, and on either outcome dismisses the loader before showing a
 * result or an error. A response counts as successful only when its flag equals
 * ErrorStatus.SUCCESS; any other flag is shown as an error using the response's msg. Each
 * subscription is handed to the base presenter through addSubscription.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.UserUpdateContract
import com.prirerex.guoxue.mvp.model.UserUpdateModel
import com.prirerex.guoxue.mvp.model.bean.UserNoteEntity
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle

import io.reactivex.functions.Consumer

class UserUpdatePresenter : BasePresenter<UserUpdateContract.View>(), UserUpdateContract.Presenter {

    /**
     * Built on first use by either request method, then reused by both for the life of the
     * presenter.
     */
    private val mUserUpdateModel: UserUpdateModel by lazy { UserUpdateModel() }

    override fun requestUserUpdateInfo(map: Map<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = mUserUpdateModel.getUserUpdateInfo(map)
                .subscribe(Consumer<BaseResponse<String>> {
                    mRootView?.apply {
                        dismissLoading()
                        if (it.flag == ErrorStatus.SUCCESS) {
                            showUserUpdateInfo(it.msg)
                        } else {
                            // errorCode is read as it currently stands; nothing in this branch
                            // sets it from the response.
                            showError(it.msg, ExceptionHandle.errorCode)
                        }
                    }
                }, Consumer<Throwable> {
                    mRootView?.apply {
                        dismissLoading()
                        // Arguments evaluate left to right, so errorCode is read only after
                        // handleException(it) has returned.
                        showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }

    override fun requestUserNoteInfo(map: Map<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = mUserUpdateModel.getUserNoteInfo(map)
                .subscribe(Consumer<BaseResponse<UserNoteEntity>> {
                    mRootView?.apply {
                        dismissLoading()
                        if (it.flag == ErrorStatus.SUCCESS) {
                            showUserNoteInfo(it.data)
                        } else {
                            showError(it.msg, ExceptionHandle.errorCode)
                        }
                    }
                }, Consumer<Throwable> {
                    mRootView?.apply {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }
}

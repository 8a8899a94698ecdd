/*
 * Sends a group-add request through GroupAddModel and reports the outcome to
 * GroupAddContract.View. It uses the same loading steps, success-flag check and error routing as
 * the other presenters.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.GroupAddContract
import com.prirerex.guoxue.mvp.model.GroupAddModel
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle

import io.reactivex.functions.Consumer

class GroupAddPresenter : BasePresenter<GroupAddContract.View>(), GroupAddContract.Presenter {

    private val mGroupAddModel by lazy {
        return@lazy GroupAddModel()
    }

    override fun requestGroupAddInfo(map: Map<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = mGroupAddModel.getGroupAddInfo(map).subscribe(Consumer<BaseResponse<String>> {
            mRootView?.run {
                dismissLoading()
                if (it.flag == ErrorStatus.SUCCESS) {
                    // On success the view receives msg rather than data. The same field carries
                    // the error text in the else branch, so the view can only tell the two apart
                    // by which callback fires.
                    showGroupAddInfo(it.msg)
                } else {
                    showError(it.msg, ExceptionHandle.errorCode)
                }
            }
        }, Consumer<Throwable> {
            mRootView?.run {
                dismissLoading()
                showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
            }
        })
        addSubscription(disposable)
    }
}

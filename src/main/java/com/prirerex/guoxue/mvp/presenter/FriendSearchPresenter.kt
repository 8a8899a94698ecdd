/*
 * Fetches friend search results through FriendSearchModel and reports them to the attached view,
 * with the loading indicator shown around each request. A response whose flag equals
 * ErrorStatus.SUCCESS delivers its data payload to the view. Any other flag, or an error raised by
 * the stream, goes to the view's showError instead.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.FriendSearchContract
import com.prirerex.guoxue.mvp.model.FriendSearchModel
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle

class FriendSearchPresenter:BasePresenter<FriendSearchContract.View>(),FriendSearchContract.Presenter{
    /**
     * Lazy, so the model is built on the first request and then reused by every later one.
     */
    private val mFriendSearchModel by lazy { FriendSearchModel() }
    override fun requestFriendSearchInfo(map: Map<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()

        addSubscription(mFriendSearchModel.getFriendSearchInfo(map)
                .subscribe(
                        {
                            // Safe call: if no view is held when the result arrives, the result is
                            // dropped and dismissLoading is not called either.
                            mRootView?.apply {
                                dismissLoading()
                                if (it.flag == ErrorStatus.SUCCESS){
                                    showFriendSearchInfo(it.data)
                                }else{
                                    showError(it.msg, ExceptionHandle.errorCode)
                                }
                            }
                        },
                        {
                            mRootView?.apply {
                                dismissLoading()
                                showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                            }
                        }
                ))
    }
}

/*
 * Drives the nearby-friends view: a single request method fetches from NearbyFriendModel with the
 * caller's map and routes the result to the view, hiding loading before showing data or an error.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.NearbyFriendContract
import com.prirerex.guoxue.mvp.model.NearbyFriendModel
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle

class NearbyFriendPresenter : BasePresenter<NearbyFriendContract.View>(), NearbyFriendContract.Presenter {

    private val mNearbyFriendModel: NearbyFriendModel by lazy { NearbyFriendModel() }

    override fun requestNearbyFriendInfo(map: Map<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()

        addSubscription(mNearbyFriendModel.getNearbyFriendInfo(map)
                .subscribe({
                    // mRootView is nullable, so if it is null when the result arrives, no view
                    // method runs, dismissLoading included.
                    mRootView?.run {
                        dismissLoading()
                        if (it.flag == ErrorStatus.SUCCESS)
                            showNearbyFriendInfo(it.data)
                        else
                            showError(it.msg, ExceptionHandle.errorCode)
                    }
                }, {
                    mRootView?.run {
                        dismissLoading()
                        // Kotlin evaluates arguments left to right, so errorCode is read only
                        // after handleException has run on this throwable.
                        showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                    }
                }))
    }
}

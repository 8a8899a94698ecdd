/*
 * Fetches the user's orders from UserAllOrderModel using the given parameter map and delivers them
 * to the attached view. The view's loading indicator is shown before subscribing and dismissed in
 * both the result and error callbacks. A SUCCESS flag passes response.data on, while another flag
 * or a thrown error reaches showError. The subscription is then given to addSubscription.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.UserAllOrderContract
import com.prirerex.guoxue.mvp.model.UserAllOrderModel
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle
import io.reactivex.disposables.Disposable

/**
 * @Description: 用户所有订单信息
 */
class UserAllOrderPresenter : BasePresenter<UserAllOrderContract.View>(), UserAllOrderContract.Presenter{

    private val mUserAllOrderModel by lazy { UserAllOrderModel() }

    override fun requestUserAllOrderInfo(map: Map<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()
        //获取接口回传信息
        val disposable: Disposable = mUserAllOrderModel.getUserAllOrderInfo(map)
            .subscribe(
                { response ->
                    mRootView?.apply {
                        dismissLoading()
                        // Only an exact SUCCESS flag counts. Any other flag is reported with the
                        // server's msg even though the request itself completed.
                        if (response.flag == ErrorStatus.SUCCESS) {
                            showUserAllOrderInfo(response.data)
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

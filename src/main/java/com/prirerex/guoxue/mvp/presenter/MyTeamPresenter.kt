/*
 * Team screen presenter: requestMyTeamInfo shows loading, fetches team data from MyTeamModel with
 * the caller's map, then hides loading and hands the view either the data or an error message. The
 * Disposable from subscribe is handed to BasePresenter through addSubscription.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.MyTeamContract
import com.prirerex.guoxue.mvp.model.MyTeamModel
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle

class MyTeamPresenter : BasePresenter<MyTeamContract.View>(), MyTeamContract.Presenter {

    /**
     * Built on the first request, not when the presenter is constructed.
     */
    private val mMyTeamModel: MyTeamModel by lazy { MyTeamModel() }

    override fun requestMyTeamInfo(map: Map<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()

        addSubscription(mMyTeamModel.getMyTeamInfo(map)
                .subscribe({
                    mRootView?.run {
                        dismissLoading()
                        if (it.flag == ErrorStatus.SUCCESS)
                            showMyTeamInfo(it.data)
                        else
                            showError(it.msg, ExceptionHandle.errorCode)
                    }
                }, {
                    mRootView?.run {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                    }
                }))
    }
}

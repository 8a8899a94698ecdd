/*
 * Requests the withdrawal-application list through WithdrawApplyListModel and hands the list
 * entity to the attached view on success. It follows the same sequence as the other presenters:
 * check the view, show the loader, subscribe, dismiss, then branch on the flag.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.WithdrawApplyListContract
import com.prirerex.guoxue.mvp.model.WithdrawApplyListModel
import com.prirerex.guoxue.mvp.model.bean.WithdrawApplyListEntity
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle

import io.reactivex.functions.Consumer

class WithdrawApplyListPresenter : BasePresenter<WithdrawApplyListContract.View>(), WithdrawApplyListContract.Presenter {

    /**
     * Created lazily on the first request and kept for later calls, so repeated list loads share
     * one model.
     */
    private val mWithdrawApplyListModel: WithdrawApplyListModel by lazy { WithdrawApplyListModel() }

    override fun requestWithdrawApplyListInfo(map: Map<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = mWithdrawApplyListModel.getWithdrawApplyListInfo(map)
                .subscribe(Consumer<BaseResponse<WithdrawApplyListEntity>> {
                    mRootView?.apply {
                        dismissLoading()
                        if (it.flag == ErrorStatus.SUCCESS) {
                            // data is passed on as the response holds it, with no null or empty
                            // check made here.
                            showWithdrawApplyListInfo(it.data)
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
        // Registers the disposable with the base presenter instead of keeping it in a local.
        addSubscription(disposable)
    }
}

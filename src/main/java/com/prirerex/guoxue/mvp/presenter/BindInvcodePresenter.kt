/*
 * Runs the BindInvcode request through a lazily built BindInvcodeModel and routes the reply to the
 * attached view. Loading is shown before subscribing and dismissed in both the reply and error
 * callbacks. A SUCCESS flag delivers response.msg to showBindInvcodeInfo, and any other flag or a
 * stream error goes to showError.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.BindInvcodeContract
import com.prirerex.guoxue.mvp.model.BindInvcodeModel
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle
import io.reactivex.disposables.Disposable

class BindInvcodePresenter : BasePresenter<BindInvcodeContract.View>() ,BindInvcodeContract.Presenter {

    private val mBindInvcodeModel:BindInvcodeModel by lazy { BindInvcodeModel() }

    override fun requestBindInvcodeInfo(map: Map<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable: Disposable = mBindInvcodeModel.getBindInvcodeInfo(map)
                .subscribe({ response -> //对返回码进行判断,根据正确的返回码数据进行过滤在进行操作
                    mRootView?.apply {
                        dismissLoading()
                        if (response.flag == ErrorStatus.SUCCESS) {
                            showBindInvcodeInfo(response.msg)
                        } else {
                            showError(response.msg, ExceptionHandle.errorCode)
                        }
                    }
                }, { t ->
                    //返回异常则显示异常提示
                    mRootView?.run {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }
}

/*
 * Issues the CollegeBuy request via a lazily created CollegeBuyModel and forwards the result to
 * the attached view. Loading is shown first and dismissed in whichever callback fires. A SUCCESS
 * flag passes response.msg to showCollegeBuyInfo, and other flags or errors reach showError.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.CollegeBuyContract
import com.prirerex.guoxue.mvp.model.CollegeBuyModel
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle
import io.reactivex.disposables.Disposable

class CollegeBuyPresenter : BasePresenter<CollegeBuyContract.View>(), CollegeBuyContract.Presenter {
    private val mCollegeBuyModel by lazy { CollegeBuyModel() }
    override fun requestCollegeBuyInfo(map: Map<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable: Disposable = mCollegeBuyModel.getCollegeBuyInfo(map)
                .subscribe({ response -> //对返回码进行判断,根据正确的返回码数据进行过滤在进行操作
                    mRootView?.apply {
                        dismissLoading()
                        if (response.flag == ErrorStatus.SUCCESS) {
                            showCollegeBuyInfo(response.msg)
                        } else {
                            // On a non-success flag the server's msg is shown together with the
                            // current value of ExceptionHandle.errorCode; handleException is not
                            // called on this path.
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

/*
 * Loads the college list through a lazily built CollegeListModel and hands it to the attached
 * view. Unlike the presenters that pass only a message, a SUCCESS reply delivers response.data to
 * showCollegeListInfo. Loading is shown before subscribing and dismissed in both callbacks, and
 * failures, whether by flag or by stream error, go to showError.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.CollegeListContract
import com.prirerex.guoxue.mvp.model.CollegeListModel
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle
import io.reactivex.disposables.Disposable

class CollegeListPresenter : BasePresenter<CollegeListContract.View>(), CollegeListContract.Presenter {
    private val mCollegeListModel by lazy { CollegeListModel() }
    override fun requestCollegeListInfo(map: Map<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable: Disposable = mCollegeListModel.getCollegeListInfo(map)
                .subscribe({ response -> //对返回码进行判断,根据正确的返回码数据进行过滤在进行操作
                    mRootView?.apply {
                        dismissLoading()
                        if (response.flag == ErrorStatus.SUCCESS) {
                            showCollegeListInfo(response.data)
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
        // The Disposable is passed to the base presenter's addSubscription rather than kept in a
        // field here.
        addSubscription(disposable)
    }
}

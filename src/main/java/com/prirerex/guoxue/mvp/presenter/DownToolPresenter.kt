/*
 * Drives two DownTool requests through one lazily created DownToolModel shared by both methods.
 * requestDownToolInfo follows the loading pattern: show loading, subscribe, dismiss in either
 * callback, then deliver response.data on a SUCCESS flag or call showError otherwise.
 * requestListenMusicInfo makes the same flag check but never touches the loading indicator and
 * delivers response.msg instead. Each call registers its Disposable with the base presenter.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.DownToolContract
import com.prirerex.guoxue.mvp.model.DownToolModel
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle
import io.reactivex.disposables.Disposable

class DownToolPresenter : BasePresenter<DownToolContract.View>(), DownToolContract.Presenter {
    private val mDownToolModel by lazy { DownToolModel() }
    override fun requestDownToolInfo(map: Map<String, Any>) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable: Disposable = mDownToolModel.getDownToolInfo(map)
                .subscribe({ response -> //对返回码进行判断,根据正确的返回码数据进行过滤在进行操作
                    mRootView?.apply {
                        dismissLoading()
                        if (response.flag == ErrorStatus.SUCCESS) {
                            showDownToolInfo(response.data)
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

    /**
     * There is no showLoading or dismissLoading in this method, so it runs without disturbing a
     * loading indicator started by requestDownToolInfo.
     */
    override fun requestListenMusicInfo(map: Map<String, Any>) {
        checkViewAttached()
        val disposable: Disposable = mDownToolModel.getListenMusicInfo(map)
                .subscribe({ response -> //对返回码进行判断,根据正确的返回码数据进行过滤在进行操作
                    mRootView?.apply {
                        if (response.flag == ErrorStatus.SUCCESS) {
                            showListenMusicInfo(response.msg)
                        } else {
                            showError(response.msg, ExceptionHandle.errorCode)
                        }
                    }
                }, { t ->
                    //返回异常则显示异常提示
                    mRootView?.run {
                        // With no loading to dismiss, the error path only reports the message from
                        // handleException and the errorCode read after it.
                        showError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }
}

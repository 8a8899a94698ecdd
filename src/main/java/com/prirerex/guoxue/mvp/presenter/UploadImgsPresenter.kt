/*
 * Uploads a user's images, given as a map of named RequestBody parts along with a uid, and reports
 * the result to the attached view. A request turns on the view's loading indicator and then
 * subscribes to the model's observable. A SUCCESS flag hands response.data to showUploadImgsInfo,
 * while any other flag or a thrown error goes to showError. The Disposable is passed to the base
 * presenter through addSubscription.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.UploadImgsContract
import com.prirerex.guoxue.mvp.model.UploadImgsModel
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle
import io.reactivex.disposables.Disposable
import okhttp3.RequestBody

/**
 * @Description: 图像上传
 */
class UploadImgsPresenter :  BasePresenter<UploadImgsContract.View>(), UploadImgsContract.Presenter{

    /**
     * The model is created on the first request, not when the presenter is built.
     */
    private val mUploadImgsModel by lazy { UploadImgsModel() }

    override fun requestUploadImgsInfo(uid: String, map: Map<String, RequestBody>) {
        checkViewAttached()
        mRootView?.showLoading()
        //获取接口回传信息
        val disposable: Disposable = mUploadImgsModel.getUploadImgsInfo(uid, map)
            .subscribe(
                { response ->
                    mRootView?.apply {
                        dismissLoading()
                        if (response.flag == ErrorStatus.SUCCESS) {
                            showUploadImgsInfo(response.data)
                        } else {
                            // A completed call with a non-SUCCESS flag is still treated as an
                            // error, using the server's msg; errorCode is read as it currently
                            // stands.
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

/*
 * Uploads one image part with a uid through a lazily created UploadImgModel and forwards the
 * response to the attached view. No loading state is toggled. A success flag routes response.data
 * to showUploadImgInfo, while a non-success flag or a stream error goes to showError with
 * ExceptionHandle.errorCode as the code.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.UploadImgContract
import com.prirerex.guoxue.mvp.model.UploadImgModel
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle
import okhttp3.MultipartBody

class UploadImgPresenter : BasePresenter<UploadImgContract.View>(), UploadImgContract.Presenter {
    private val mUploadImgModel: UploadImgModel by lazy {
        UploadImgModel()
    }

    /**
     * checkViewAttached runs before the model is touched, so the upload only starts after that
     * check returns.
     */
    override fun requestUploadImgInfo(uid: String, map: MultipartBody.Part) {
        checkViewAttached()
        val disposable = mUploadImgModel.getUploadImgInfo(uid, map)
                .subscribe({ response ->
                    mRootView?.apply {
                        if (response.flag == ErrorStatus.SUCCESS)
                            showUploadImgInfo(response.data)
                        else
                            showError(response.msg, ExceptionHandle.errorCode)
                    }
                }, {
                    mRootView?.apply {
                        showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }

}

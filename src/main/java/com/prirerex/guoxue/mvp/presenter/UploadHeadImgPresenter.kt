/*
 * Uploads a head image as a multipart part, together with uid and userId, through a lazily created
 * UploadHeadImgModel and reports the outcome to the attached view. No loading indicator is shown
 * or dismissed; only showUploadHeadImgInfo or showError is called.
 */
package com.prirerex.guoxue.mvp.presenter

import com.prirerex.guoxue.base.BasePresenter
import com.prirerex.guoxue.mvp.contract.UploadHeadImgContract
import com.prirerex.guoxue.mvp.model.UploadHeadImgModel
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.net.exception.ExceptionHandle
import okhttp3.MultipartBody

class UploadHeadImgPresenter : BasePresenter<UploadHeadImgContract.View>(), UploadHeadImgContract.Presenter {
    private val mUploadHeadImgModel: UploadHeadImgModel by lazy {
        UploadHeadImgModel()
    }

    /**
     * The map parameter is a single MultipartBody.Part, forwarded unchanged with uid and userId to
     * the model.
     */
    override fun requestUploadHeadImgInfo(uid: String, userId: String, map: MultipartBody.Part) {
        checkViewAttached()
        val disposable = mUploadHeadImgModel.getUploadHeadImgInfo(uid, userId, map)
                .subscribe({ response ->
                    mRootView?.apply {
                        if (response.flag == ErrorStatus.SUCCESS)
                            showUploadHeadImgInfo(response.data)
                        else
                            showError(response.msg, ExceptionHandle.errorCode)
                    }
                }, {
                    // Stream errors reach the view only through showError, and the request is not
                    // retried.
                    mRootView?.apply {
                        showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }

}

/*
 * Links a presenter that uploads one image, as a single OkHttp multipart part under a uid, to a
 * view receiving a String result or an error message and code.
 */
package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter
import okhttp3.MultipartBody

/**
 * description : The contract class
 */
interface UploadImgContract {

    interface Presenter : IPresenter<View> {
        fun requestUploadImgInfo(uid: String, map : MultipartBody.Part)
    }
    interface View : IBaseView {
        fun showUploadImgInfo(dataInfo : String)
        fun showError(msg: String, errorCode: Int)
    }
}

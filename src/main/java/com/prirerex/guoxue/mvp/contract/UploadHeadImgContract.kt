/*
 * Pairs a presenter that uploads a head image with a view that gets a String result or an error
 * message and code.
 */
package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter
import okhttp3.MultipartBody

/**
 * description : The contract class
 */
interface UploadHeadImgContract {

    interface Presenter : IPresenter<View> {
        /**
         * Takes the image as one OkHttp multipart part, sent together with two separate string
         * ids.
         */
        fun requestUploadHeadImgInfo(uid: String,userId: String, map : MultipartBody.Part)
    }
    interface View : IBaseView {
        fun showUploadHeadImgInfo(dataInfo : String)
        fun showError(msg: String, errorCode: Int)
    }
}

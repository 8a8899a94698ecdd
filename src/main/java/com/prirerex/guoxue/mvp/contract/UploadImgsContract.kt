/*
 * Connects a presenter that uploads images, given as a map of named OkHttp RequestBody values
 * under a uid, to a view getting a String result or an error message and code.
 */
package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter
import okhttp3.RequestBody

/**
 * description : The contract class
 */
interface UploadImgsContract {

    interface Presenter : IPresenter<View> {
        fun requestUploadImgsInfo(uid: String, map : Map<String, RequestBody>)
    }
    interface View : IBaseView {
        fun showUploadImgsInfo(dataInfo : String)
        fun showError(msg: String, errorCode: Int)
    }
}

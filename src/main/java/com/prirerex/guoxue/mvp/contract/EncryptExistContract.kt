/*
 * Splits into two requests, each taking a parameter map: the existence check returns an
 * EncryptExistEntity and verification returns a string. Either can instead report showError with a
 * message and code.
 */
package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter
import com.prirerex.guoxue.mvp.model.bean.EncryptExistEntity

interface EncryptExistContract {
    interface View : IBaseView {
        fun showEncryptExistInfo(dataInfo: EncryptExistEntity)

        fun showEncryptVerifyInfo(dataInfo: String)

        fun showError(msg: String, errorCode: Int)

    }

    interface Presenter : IPresenter<View> {
        fun requestEncryptExistInfo(map: Map<String, Any>)

        fun requestEncryptVerifyInfo(map: Map<String, Any>)

    }
}

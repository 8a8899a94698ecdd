/*
 * Two map-based presenter requests, cancel and message, each have a matching string callback on
 * the view. Both share one error callback that carries a message and a numeric code.
 */
package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter

interface EncryptSetContract {
    interface View : IBaseView {
        fun showEncryptCancelInfo(dataInfo: String)

        fun showEncryptMessageInfo(dataInfo: String)

        fun showError(msg: String, errorCode: Int)

    }

    interface Presenter : IPresenter<View> {
        fun requestEncryptCancelInfo(map: Map<String, Any>)

        fun requestEncryptMessageInfo(map: Map<String, Any>)

    }
}

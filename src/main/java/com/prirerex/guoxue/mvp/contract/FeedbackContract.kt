/*
 * Sends feedback as a parameter map through the presenter; the view receives a string reply or an
 * error.
 */
package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter

interface FeedbackContract {
    interface View : IBaseView {
        fun showFeedbackInfo(dataInfo: String)

        fun showError(msg: String, errorCode: Int)

    }

    interface Presenter : IPresenter<View> {
        fun requestFeedbackInfo(map: Map<String, Any>)

    }
}

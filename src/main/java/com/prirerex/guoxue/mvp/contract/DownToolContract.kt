/*
 * Pairs two requests, each taking a parameter map: the tool request delivers a DownToolEntity and
 * the listen-music request delivers a string. Both share showError on the view.
 */
package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter
import com.prirerex.guoxue.mvp.model.bean.DownToolEntity

interface DownToolContract {
    interface View : IBaseView {
        fun showDownToolInfo(dataInfo: DownToolEntity)

        fun showListenMusicInfo(dataInfo: String)

        fun showError(msg: String, errorCode: Int)

    }

    interface Presenter : IPresenter<View> {
        fun requestDownToolInfo(map: Map<String, Any>)

        fun requestListenMusicInfo(map: Map<String, Any>)

    }
}

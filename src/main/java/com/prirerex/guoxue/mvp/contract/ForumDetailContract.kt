/*
 * Declares two presenter requests, forum detail and college info, each taking a string-keyed map.
 * On the view, results arrive as a ForumDetailEntity or through showError with a message and code.
 */
package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter
import com.prirerex.guoxue.mvp.model.bean.ForumDetailEntity

interface ForumDetailContract {
    interface View : IBaseView {
        fun showForumDetailInfo(dataInfo: ForumDetailEntity)

        fun showError(msg: String, errorCode: Int)

    }

    interface Presenter : IPresenter<View> {
        fun requestForumDetailInfo(map: Map<String, Any>)

        fun requestCollegeInfoInfo(map: Map<String, Any>)
    }
}

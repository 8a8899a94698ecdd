/*
 * For the forum list, one map-based request pairs with a view callback taking ForumListEntity, or
 * with an error message and code.
 */
package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter
import com.prirerex.guoxue.mvp.model.bean.ForumListEntity

interface ForumListContract {
    interface View : IBaseView {
        fun showForumListInfo(dataInfo: ForumListEntity)

        fun showError(msg: String, errorCode: Int)

    }

    interface Presenter : IPresenter<View> {
        fun requestForumListInfo(map: Map<String, Any>)

    }
}

/*
 * For the college list, one presenter request with a parameter map returns a ForumListEntity, the
 * same type the forum list uses, or an error to the view.
 */
package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter
import com.prirerex.guoxue.mvp.model.bean.ForumListEntity

interface CollegeListContract {
    interface View : IBaseView {
        fun showCollegeListInfo(dataInfo: ForumListEntity)

        fun showError(msg: String, errorCode: Int)

    }

    interface Presenter : IPresenter<View> {
        fun requestCollegeListInfo(map: Map<String, Any>)

    }
}

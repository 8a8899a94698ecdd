/*
 * Joins a presenter requesting the top list from a string-keyed map to a view that receives either
 * a TopListEntity or an error message with an integer code.
 */
package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter
import com.prirerex.guoxue.mvp.model.bean.TopListEntity

/**
 * description : The contract class
 */
interface TopListContract {

    interface Presenter : IPresenter<View> {
        fun requestTopListInfo(map: Map<String, Any>)
    }
    interface View : IBaseView {
        fun showTopListInfo(dataInfo : TopListEntity)
        fun showError(msg: String, errorCode: Int)
    }
}

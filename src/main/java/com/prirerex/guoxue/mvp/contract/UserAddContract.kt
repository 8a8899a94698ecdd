/*
 * Pairs a presenter with two requests, each built from a string-keyed map, with a view holding one
 * result callback for each and a shared error callback.
 */
package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter
import com.prirerex.guoxue.mvp.model.bean.UserNoteEntity

/**
 * description : The contract class
 */
interface UserAddContract {

    interface Presenter : IPresenter<View> {
        fun requestUserAddInfo(map: Map<String, Any>)
        fun requestUserNoteInfo(map: Map<String, Any>)
    }
    interface View : IBaseView {
        /**
         * The add result arrives as a String, while the note result arrives as a UserNoteEntity.
         */
        fun showUserAddInfo(dataInfo : String)
        fun showUserNoteInfo(dataInfo : UserNoteEntity)
        fun showError(msg: String, errorCode: Int)
    }
}

/*
 * Pairs a presenter offering a note request and an update request, each from a string-keyed map,
 * with a view holding one callback per result.
 */
package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter
import com.prirerex.guoxue.mvp.model.bean.UserNoteEntity

/**
 * description : The contract class
 */
interface UserUpdateContract {

    interface Presenter : IPresenter<View> {
        fun requestUserNoteInfo(map: Map<String, Any>)
        fun requestUserUpdateInfo(map: Map<String, Any>)
    }
    interface View : IBaseView {
        /**
         * The note result is a UserNoteEntity, while the update result is a String, and both
         * requests share one error callback.
         */
        fun showUserNoteInfo(dataInfo : UserNoteEntity)
        fun showUserUpdateInfo(dataInfo : String)
        fun showError(msg: String, errorCode: Int)
    }
}

/*
 * Pairs two map-based requests with their view callbacks: the apply request returns a
 * FriendEntity, while the judge request returns a string. Both fall back to showError with a
 * message and numeric code.
 */
package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter
import com.prirerex.guoxue.mvp.model.bean.FriendEntity

interface FriendApplyContract {
    interface View : IBaseView {
        fun showFriendApplyInfo(dataInfo: FriendEntity)

        fun showFriendJudgeInfo(dataInfo: String)

        fun showError(msg: String, errorCode: Int)
    }

    interface Presenter : IPresenter<View> {
        fun requestFriendApplyInfo(map: Map<String, Any>)

        fun requestFriendJudgeInfo(map: Map<String, Any>)
    }
}

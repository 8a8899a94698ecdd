/*
 * For the effect list, one map-based presenter request pairs with a view callback receiving
 * EffectListEntity, or with showError carrying a message and code.
 */
package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter
import com.prirerex.guoxue.mvp.model.bean.EffectListEntity

interface EffectListContract {
    interface View : IBaseView {
        fun showEffectListInfo(dataInfo: EffectListEntity)

        fun showError(msg: String, errorCode: Int)

    }

    interface Presenter : IPresenter<View> {
        fun requestEffectListInfo(map: Map<String, Any>)

    }
}

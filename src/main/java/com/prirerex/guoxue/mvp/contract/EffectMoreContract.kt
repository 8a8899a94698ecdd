/*
 * For the "more effects" data, one map-based request pairs with a view callback taking
 * EffectMoreEntity, or with an error message and code.
 */
package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter
import com.prirerex.guoxue.mvp.model.bean.EffectMoreEntity

interface EffectMoreContract {
    interface View : IBaseView {
        fun showEffectMoreInfo(dataInfo: EffectMoreEntity)

        fun showError(msg: String, errorCode: Int)

    }

    interface Presenter : IPresenter<View> {
        fun requestEffectMoreInfo(map: Map<String, Any>)

    }
}

/*
 * Pairs a presenter that sends shopping-cart requests, each built from a string-keyed map, with a
 * view that gets a ShopCartListEntity for the list, a String for joining, or an error message and
 * code.
 */
package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter
import com.prirerex.guoxue.mvp.model.bean.ShopCartListEntity

/**
 * description : The contract class
 */
interface ShopCartListContract {

    interface Presenter : IPresenter<View> {
        fun requestShopCartListInfo(map: Map<String, Any>)
        fun requestJoinShopCartInfo(map: Map<String, Any>)
        fun requestSubtractShopCartInfo(map: Map<String, Any>)
        /**
         * The view declares no callback named for subtract or remove, so these two share the
         * remaining view callbacks.
         */
        fun requestRemoveShopCartInfo(map: Map<String, Any>)
    }
    interface View : IBaseView {
        fun showShopCartListInfo(dataInfo : ShopCartListEntity)
        fun showJoinShopCartInfo(dataInfo : String)
        fun showError(msg: String, errorCode: Int)
    }
}

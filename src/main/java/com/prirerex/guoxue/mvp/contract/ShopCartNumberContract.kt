/*
 * Links a presenter that asks for the cart count from a string-keyed map to a view that gets
 * either a ShopCartNumberEntity or an error message with an integer code.
 */
package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter
import com.prirerex.guoxue.mvp.model.bean.ShopCartNumberEntity

/**
 * description : The contract class
 */
interface ShopCartNumberContract {

    interface Presenter : IPresenter<View> {
        fun requestShopCartNumberInfo(map: Map<String, Any>)
    }
    interface View : IBaseView {
        fun showShopCartNumberInfo(dataInfo : ShopCartNumberEntity)
        fun showError(msg: String, errorCode: Int)
    }
}

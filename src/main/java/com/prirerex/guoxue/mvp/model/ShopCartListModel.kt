/*
 * Groups the cart operations: listing returns ShopCartListEntity, while subtracting and removing
 * return BaseResponse<String>. Nothing is cached between calls, so after a subtract or remove the
 * caller must call getShopCartListInfo again to see the change.
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.mvp.model.bean.ShopCartListEntity
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil
import io.reactivex.Observable

/**
 * 文件描述：ShopCartListModel<购物车model>
 */
class ShopCartListModel {
    /** 购物车列表<购物车列表内容显示接口> */
    fun getShopCartListInfo(map: Map<String, Any>): Observable<BaseResponse<ShopCartListEntity>> {
        // Returns the list entity wrapped in BaseResponse; the method builds the chain but never
        // subscribes.
        return RetrofitManager.service.getShopCartListInfo(DecodeUtil.decodeParams(),map).compose(SchedulerUtils.ioToMain())
    }

    /** 购物车---减号<购物车减号接口> */
    fun getSubtractShopCartInfo(map: Map<String, Any>): Observable<BaseResponse<String>> {
        // Sends the decrement request without checking the quantity, so any lower bound is left to
        // the caller or the server.
        return RetrofitManager.service.getSubtractShopCartInfo(DecodeUtil.decodeParams(),map).compose(SchedulerUtils.ioToMain())
    }

    /** 购物车---移除购物车<移除购物车接口> */
    fun getRemoveShopCartInfo(map: Map<String, Any>): Observable<BaseResponse<String>> {
        // Sends the removal request; the map alone identifies what gets removed.
        return RetrofitManager.service.getRemoveShopCartInfo(DecodeUtil.decodeParams(),map).compose(SchedulerUtils.ioToMain())
    }
}

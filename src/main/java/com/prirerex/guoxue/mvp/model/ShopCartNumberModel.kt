/*
 * Fetches the cart count as ShopCartNumberEntity, apart from the full list in ShopCartListModel,
 * so the count can be refreshed without requesting the list.
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.mvp.model.bean.ShopCartNumberEntity
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil
import io.reactivex.Observable

/**
 * 文件描述：ShopCartNumberModel
 */
class ShopCartNumberModel {
    /** 购物车<购物车累计数接口> */
    fun getShopCartNumberInfo(map: Map<String, Any>): Observable<BaseResponse<ShopCartNumberEntity>> {
        // The map is forwarded unchanged, and decodeParams() is computed on each call.
        return RetrofitManager.service.getShopCartNumberInfo(DecodeUtil.decodeParams(),map).compose(SchedulerUtils.ioToMain())
    }
}

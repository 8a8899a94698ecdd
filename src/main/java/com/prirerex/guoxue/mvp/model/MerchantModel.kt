/*
 * Supplies the merchant list and merchant categories from the RetrofitManager service. Both
 * methods pass DecodeUtil.decodeParams() and then the caller's map, and both compose
 * SchedulerUtils.ioToMain(). They differ only in endpoint and in returning MerchantEntity or
 * CategoryEntity, and they share no state, so they can be called in either order.
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.mvp.model.bean.CategoryEntity
import com.prirerex.guoxue.mvp.model.bean.MerchantEntity
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil

import io.reactivex.Observable

class MerchantModel {

    /***
     * 获取首页商户列表
     * @param map
     */
    fun getMerchantInfo(map:Map<String,Any>): Observable<BaseResponse<MerchantEntity>> {
        return RetrofitManager.service
            .getMerchantInfo(DecodeUtil.decodeParams(),map)
            .compose(SchedulerUtils.ioToMain())
    }


    /***
     * 获取商户分类
     * @param map
     */
    fun getMerchantCategoryInfo(map:Map<String,Any>): Observable<BaseResponse<CategoryEntity>> {
        return RetrofitManager.service
            .getMerchantCategoryInfo(DecodeUtil.decodeParams(),map)
            .compose(SchedulerUtils.ioToMain())
    }
}

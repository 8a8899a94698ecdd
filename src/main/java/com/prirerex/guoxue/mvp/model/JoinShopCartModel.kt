/*
 * Adds an item to the shopping cart by handing the caller's map to the RetrofitManager service
 * alongside DecodeUtil.decodeParams(). SchedulerUtils.ioToMain() is then composed onto the
 * String-payload response.
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil

import io.reactivex.Observable

class JoinShopCartModel {

    /***
     * 加入购物车
     * @param map
     */
    fun getJoinShopCartInfo(map:Map<String,Any>): Observable<BaseResponse<String>> {
        return RetrofitManager.service
            .getJoinShopCartInfo(DecodeUtil.decodeParams(),map)
            .compose(SchedulerUtils.ioToMain())
    }

}

/*
 * Fetches "my merchants" as BaseResponse<MyMerchantEntity>, forwarding the caller's map to the
 * RetrofitManager service after a fresh DecodeUtil.decodeParams() value. SchedulerUtils.ioToMain()
 * is composed onto the result.
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.mvp.model.bean.MyMerchantEntity
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil

import io.reactivex.Observable

class MyMerchantModel {

    /***
     * 获取我的商户
     * @param map
     */
    fun getMyMerchantInfo(map:Map<String,Any>): Observable<BaseResponse<MyMerchantEntity>> {
        return RetrofitManager.service
            .getMyMerchantInfo(DecodeUtil.decodeParams(),map)
            .compose(SchedulerUtils.ioToMain())
    }

}

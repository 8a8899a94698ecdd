/*
 * Lists collected merchants. Its getMerchantCollectInfo calls the service's
 * getMerchantCollectListInfo, not the same-named getMerchantCollectInfo that MerchantDetailsModel
 * uses, and it returns BaseResponse<MerchantCollectEntity>.
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.mvp.model.bean.MerchantCollectEntity
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil

import io.reactivex.Observable

class MerchantCollectModel {

    /***
     * 获取我收藏的商户
     * @param map
     */
    fun getMerchantCollectInfo(map:Map<String,Any>): Observable<BaseResponse<MerchantCollectEntity>> {
        return RetrofitManager.service
            .getMerchantCollectListInfo(DecodeUtil.decodeParams(),map)
            .compose(SchedulerUtils.ioToMain())
    }

}

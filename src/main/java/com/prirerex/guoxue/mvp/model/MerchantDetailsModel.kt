/*
 * Backs merchant details with three RetrofitManager service calls: loading details, collecting a
 * merchant and cancelling a collection. Each passes DecodeUtil.decodeParams() first and the
 * caller's map second, then composes SchedulerUtils.ioToMain(). Only the details call returns an
 * entity; the collect and cancel calls return a String payload.
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.mvp.model.bean.MerchantDetailsEntity
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil

import io.reactivex.Observable

class MerchantDetailsModel {
    /***
     * 获取商户详情
     * @param map
     */
    fun getMerchantDetailsInfo(map:Map<String,Any>): Observable<BaseResponse<MerchantDetailsEntity>> {
        return RetrofitManager.service
            .getMerchantDetailsInfo(DecodeUtil.decodeParams(),map)
            .compose(SchedulerUtils.ioToMain())
    }

    /***
     * 取消收藏商户
     * @param map
     */
    fun getMerchantCancelCollectInfo(map:Map<String,Any>): Observable<BaseResponse<String>> {
        return RetrofitManager.service
            .getMerchantCancelCollectInfo(DecodeUtil.decodeParams(),map)
            .compose(SchedulerUtils.ioToMain())
    }

    /***
     * 收藏商户
     * @param map
     */
    fun getMerchantCollectInfo(map:Map<String,Any>): Observable<BaseResponse<String>> {
        // This has the same name as MerchantCollectModel.getMerchantCollectInfo but calls a
        // different service endpoint and returns a String payload rather than a list.
        return RetrofitManager.service
            .getMerchantCollectInfo(DecodeUtil.decodeParams(),map)
            .compose(SchedulerUtils.ioToMain())
    }
}

/*
 * Pairs a list fetch with a publish action. The list call returns OrderEvaluateEntity, while
 * publishing returns only BaseResponse<String>.
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.mvp.model.bean.OrderEvaluateEntity
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil
import io.reactivex.Observable

/**
 * 文件描述：OrderEvaluateModel
 */
class OrderEvaluateModel {
    /** <订单（评价）列表接口> */
    fun getOrderEvaluateInfo(map: Map<String, Any>): Observable<BaseResponse<OrderEvaluateEntity>> {
        // Any filter or paging keys must already be in the map, since nothing is added here.
        return RetrofitManager.service.getOrderEvaluateInfo(DecodeUtil.decodeParams(),map).compose(SchedulerUtils.ioToMain())
    }

    /** 评价---发表评论<发表评论接口> */
    fun getOrderEvaluatePublishInfo(map: Map<String, Any>): Observable<BaseResponse<String>> {
        // The payload is a plain String, so callers inspect the BaseResponse itself instead of
        // parsing an entity.
        return RetrofitManager.service.getOrderEvaluatePublishInfo(DecodeUtil.decodeParams(),map).compose(SchedulerUtils.ioToMain())
    }
}

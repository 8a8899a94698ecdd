/*
 * Forwards the caller's map to the RetrofitManager service, with DecodeUtil.decodeParams()
 * evaluated on each call as the first argument. SchedulerUtils.ioToMain() is composed onto the
 * resulting BaseResponse<IndexMessageEntity> stream.
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.mvp.model.bean.IndexMessageEntity
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil

import io.reactivex.Observable

class IndexMessageModel {
    /***
     * 获取首页公司发布信息列表
     * @param map
     */
    fun getIndexMessageInfo(map:Map<String,Any>): Observable<BaseResponse<IndexMessageEntity>> {
        return RetrofitManager.service
            .getIndexMessageInfo(DecodeUtil.decodeParams(),map)
            .compose(SchedulerUtils.ioToMain())
    }

}

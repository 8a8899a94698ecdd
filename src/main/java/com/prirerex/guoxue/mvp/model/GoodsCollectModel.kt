/*
 * Lists collected goods by calling RetrofitManager.service and returns GoodsCollectEntity data as
 * an Observable.
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.mvp.model.bean.GoodsCollectEntity
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil

import io.reactivex.Observable

class GoodsCollectModel {

    /**
     * Calls the service's getGoodsCollectListInfo rather than getGoodsCollectInfo.
     * GoodsDetailsModel uses getGoodsCollectInfo for a String result.
     */
    fun getGoodsCollectInfo(map: Map<String, Any>) : Observable<BaseResponse<GoodsCollectEntity>> {
        return RetrofitManager.service
                .getGoodsCollectListInfo(DecodeUtil.decodeParams(), map)
                .compose(SchedulerUtils.ioToMain())
    }
}

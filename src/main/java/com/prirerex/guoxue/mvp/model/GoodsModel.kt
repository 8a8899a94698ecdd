/*
 * Fetches goods data from RetrofitManager.service and returns it as an Observable of GoodsEntity,
 * with SchedulerUtils.ioToMain() applied.
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.mvp.model.bean.GoodsEntity
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil

import io.reactivex.Observable

class GoodsModel {

    /**
     * The map is forwarded unchanged, and decodeParams() is evaluated on every call.
     */
    fun getGoodsInfo(map: Map<String, Any>) : Observable<BaseResponse<GoodsEntity>> {
        return RetrofitManager.service
                .getGoodsInfo(DecodeUtil.decodeParams(), map)
                .compose(SchedulerUtils.ioToMain())
    }
}

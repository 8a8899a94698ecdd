/*
 * Requests the user's full order data and returns it as a UserAllOrderEntity response stream.
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.mvp.model.bean.UserAllOrderEntity
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil
import io.reactivex.Observable

class UserAllOrderModel {

    /**
     * The model keeps no state of its own, and each call builds a new stream from decodeParams(),
     * the caller's map and SchedulerUtils.ioToMain().
     */
    fun getUserAllOrderInfo(map: Map<String, Any>): Observable<BaseResponse<UserAllOrderEntity>> {
        return RetrofitManager.service
                .getUserAllOrderInfo(DecodeUtil.decodeParams(), map)
                .compose(SchedulerUtils.ioToMain())
    }
}

/*
 * Groups two withdrawal calls: one returns WithdrawChangeEntity data, and the other submits an
 * application and returns a String.
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.mvp.model.bean.WithdrawChangeEntity
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil
import io.reactivex.Observable

class WithdrawChangeModel {

    /**
     * Each call evaluates decodeParams() anew and passes it ahead of the caller's map.
     */
    fun getWithdrawChangeInfo(map: Map<String, Any>): Observable<BaseResponse<WithdrawChangeEntity>> {
        return RetrofitManager.service
                .getWithdrawChangeInfo(DecodeUtil.decodeParams(), map)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * This call is separate from getWithdrawChangeInfo, so the caller decides the order of the
     * two, and the response carries only a String payload.
     */
    fun getWithdrawApplyInfo(map: Map<String, Any>): Observable<BaseResponse<String>> {
        return RetrofitManager.service
                .getWithdrawApplyInfo(DecodeUtil.decodeParams(), map)
                .compose(SchedulerUtils.ioToMain())
    }
}

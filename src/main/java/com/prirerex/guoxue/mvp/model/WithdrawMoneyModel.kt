/*
 * Fetches withdrawal money data as a WithdrawMoneyEntity response stream.
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.mvp.model.bean.WithdrawMoneyEntity
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil
import io.reactivex.Observable

class WithdrawMoneyModel {

    /**
     * The stream is built from a fresh decodeParams() value and the caller's map, then passed
     * through SchedulerUtils.ioToMain(), and this model holds no state between calls.
     */
    fun getWithdrawMoneyInfo(map: Map<String, Any>): Observable<BaseResponse<WithdrawMoneyEntity>> {
        return RetrofitManager.service
                .getWithdrawMoneyInfo(DecodeUtil.decodeParams(), map)
                .compose(SchedulerUtils.ioToMain())
    }
}

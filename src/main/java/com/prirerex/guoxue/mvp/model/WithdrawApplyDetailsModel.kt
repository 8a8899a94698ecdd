/*
 * Fetches the details of one withdrawal application as a WithdrawApplyDetailsEntity response
 * stream.
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.mvp.model.bean.WithdrawApplyDetailsEntity
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil
import io.reactivex.Observable

class WithdrawApplyDetailsModel {

    /**
     * Whatever identifies the application has to be in the caller's map, which is sent after a
     * decodeParams() value computed for this call.
     */
    fun getWithdrawApplyDetailsInfo(map: Map<String, Any>): Observable<BaseResponse<WithdrawApplyDetailsEntity>> {
        return RetrofitManager.service
                .getWithdrawApplyDetailsInfo(DecodeUtil.decodeParams(), map)
                .compose(SchedulerUtils.ioToMain())
    }
}

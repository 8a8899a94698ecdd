/*
 * Sends a bank-card binding request. The caller's map goes to the service beside
 * DecodeUtil.decodeParams(), and the string-bodied response comes back through the ioToMain
 * transformer.
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil

import io.reactivex.Observable

class BankCardBindModel {

    fun getBankCardBindInfo(map: Map<String, Any>): Observable<BaseResponse<String>> {
        return RetrofitManager.service.getBankCardBindInfo(DecodeUtil.decodeParams(), map).compose(
                SchedulerUtils.ioToMain())
    }
}

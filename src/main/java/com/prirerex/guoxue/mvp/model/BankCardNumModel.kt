/*
 * Fetches bank-card number data as a BaseResponse<BankCardNumEntity>. The caller's map is
 * forwarded unchanged next to DecodeUtil.decodeParams(), and the result passes through
 * SchedulerUtils.ioToMain().
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.mvp.model.bean.BankCardNumEntity
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil

import io.reactivex.Observable

class BankCardNumModel {

    fun getBankCardNumInfo(map: Map<String, Any>): Observable<BaseResponse<BankCardNumEntity>> {
        return RetrofitManager.service.getBankCardNumInfo(DecodeUtil.decodeParams(), map).compose(
                SchedulerUtils.ioToMain())
    }

}

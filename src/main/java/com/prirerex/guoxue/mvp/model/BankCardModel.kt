/*
 * Reads bank-card info as a BaseResponse<BankCardEntity> and requests a card's removal with a
 * string-bodied response. Both calls take decodeParams() plus the caller's map, then apply the
 * ioToMain transformer.
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.mvp.model.bean.BankCardEntity
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil

import io.reactivex.Observable

/**
 * Stateless, so the two methods have no required call order.
 */
class BankCardModel {

    fun getBankCardInfo(map: Map<String, Any>): Observable<BaseResponse<BankCardEntity>> {
        return RetrofitManager.service.getBankCardInfo(DecodeUtil.decodeParams(), map).compose(
                SchedulerUtils.ioToMain())
    }

    //删除银行卡
    fun getBankCardRemoveInfo(map: Map<String, Any>): Observable<BaseResponse<String>> {
        return RetrofitManager.service.getBankCardRemoveInfo(DecodeUtil.decodeParams(), map).compose(
                SchedulerUtils.ioToMain())
    }
}

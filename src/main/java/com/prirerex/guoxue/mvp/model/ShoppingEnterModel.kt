/*
 * Makes a single call that forwards the caller's map to getShoppingEnterInfo and returns a
 * String-typed BaseResponse as an Observable.
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil
import io.reactivex.Observable

/**
 * 文件描述：ShoppingEnterModel
 */
class ShoppingEnterModel {
    /** 商城---入口<商城入口接口> */
    fun getShoppingEnterInfo(map: Map<String, Any>): Observable<BaseResponse<String>> {
        // The caller must subscribe, because this method only builds the chain.
        return RetrofitManager.service.getShoppingEnterInfo(DecodeUtil.decodeParams(),map).compose(SchedulerUtils.ioToMain())
    }
}

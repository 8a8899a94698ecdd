/*
 * Wraps three address-changing service calls (add, delete and update). Each takes a parameter map
 * built by the caller and returns an Observable of a string-bodied BaseResponse after the
 * SchedulerUtils.ioToMain() transformer.
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil

import io.reactivex.Observable

/**
 * Holds no state, so one instance can serve any number of calls in any order.
 */
class AddressEditModel {

    //添加地址
    fun getAddressAddInfo(map: Map<String, Any>): Observable<BaseResponse<String>> {
        // DecodeUtil.decodeParams() is evaluated anew on each call and goes first, while the
        // caller's map is forwarded as given.
        return RetrofitManager.service.getAddressAddInfo(DecodeUtil.decodeParams(), map).compose(
                SchedulerUtils.ioToMain())
    }

    //删除地址
    fun getAddressDelInfo(map: Map<String, Any>): Observable<BaseResponse<String>> {
        return RetrofitManager.service.getAddressDelInfo(DecodeUtil.decodeParams(), map).compose(
                SchedulerUtils.ioToMain())
    }

    //更新地址
    fun getUpdateAddressInfo(map: Map<String, Any>): Observable<BaseResponse<String>> {
        return RetrofitManager.service.getUpdateAddressInfo(DecodeUtil.decodeParams(), map).compose(
                SchedulerUtils.ioToMain())
    }
}

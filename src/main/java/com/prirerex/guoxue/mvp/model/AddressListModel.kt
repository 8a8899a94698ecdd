/*
 * Fetches the address list as a BaseResponse<AddressListEntity>. It passes
 * DecodeUtil.decodeParams() and the caller's map to the service, then applies the ioToMain
 * transformer.
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.mvp.model.bean.AddressListEntity
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil

import io.reactivex.Observable

//地址列表
class AddressListModel {
    fun getAddressListInfo(map: Map<String, Any>): Observable<BaseResponse<AddressListEntity>> {
        // decodeParams() runs again on every call rather than being cached here.
        return RetrofitManager.service.getAddressListInfo(DecodeUtil.decodeParams(), map).compose(
                SchedulerUtils.ioToMain())
    }
}

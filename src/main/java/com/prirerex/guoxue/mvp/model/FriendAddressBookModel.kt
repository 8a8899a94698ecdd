/*
 * Requests the friend address book from RetrofitManager.service and returns it as an Observable
 * carrying FriendEntity data.
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.mvp.model.bean.FriendEntity
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil

import io.reactivex.Observable

class FriendAddressBookModel {

    /**
     * Each call pairs a fresh DecodeUtil.decodeParams() value with the caller's map, which is
     * passed on unchanged.
     */
    fun getFriendAddressBookInfo(map: Map<String, Any>) : Observable<BaseResponse<FriendEntity>> {
        return RetrofitManager.service
                .getFriendAddressBookInfo(DecodeUtil.decodeParams(), map)
                .compose(SchedulerUtils.ioToMain())
    }
}

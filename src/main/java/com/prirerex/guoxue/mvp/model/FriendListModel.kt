/*
 * Fetches the friend list from RetrofitManager.service as an Observable of FriendEntity data, with
 * SchedulerUtils.ioToMain() applied.
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.mvp.model.bean.FriendEntity
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil

import io.reactivex.Observable

class FriendListModel {

    /**
     * The map is forwarded as is, and decodeParams() is evaluated per call.
     */
    fun getFriendListInfo(map: Map<String, Any>) : Observable<BaseResponse<FriendEntity>> {
        return RetrofitManager.service
                .getFriendListInfo(DecodeUtil.decodeParams(), map)
                .compose(SchedulerUtils.ioToMain())
    }
}

/*
 * Turns a parameter map built by the caller into an Observable of the nearby-friend response, and
 * leaves subscription and error handling to the caller.
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.mvp.model.bean.FriendEntity
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil
import io.reactivex.Observable

/**
 * 文件描述：NearbyFriendModel
 */
class NearbyFriendModel {
    /** <附近好友列表接口> */
    fun getNearbyFriendInfo(map: Map<String, Any>): Observable<BaseResponse<FriendEntity>> {
        // The map is passed through as given, so an empty map or missing keys reach the service
        // unchanged.
        return RetrofitManager.service.getNearbyFriendInfo(DecodeUtil.decodeParams(),map).compose(SchedulerUtils.ioToMain())
    }
}

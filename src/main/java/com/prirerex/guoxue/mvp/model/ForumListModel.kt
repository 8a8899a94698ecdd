/*
 * Passes one forum-list request to RetrofitManager.service and hands back its Observable with the
 * SchedulerUtils.ioToMain() transformer applied.
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.mvp.model.bean.ForumListEntity
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil

import io.reactivex.Observable

class ForumListModel {

    /**
     * The map goes through unchanged, and DecodeUtil.decodeParams() is evaluated anew on every
     * call.
     */
    fun getForumListInfo(map: Map<String, Any>) : Observable<BaseResponse<ForumListEntity>> {
        return RetrofitManager.service
                .getForumListInfo(DecodeUtil.decodeParams(), map)
                .compose(SchedulerUtils.ioToMain())
    }
}

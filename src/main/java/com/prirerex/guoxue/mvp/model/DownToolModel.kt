/*
 * Holds two service calls: one fetches DownToolEntity data, and one sends a listen-music request
 * whose body is a plain string. Both pass DecodeUtil.decodeParams() and the caller's map, then
 * apply SchedulerUtils.ioToMain().
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.mvp.model.bean.DownToolEntity
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil

import io.reactivex.Observable

class DownToolModel {

    fun getDownToolInfo(map: Map<String, Any>): Observable<BaseResponse<DownToolEntity>> {
        return RetrofitManager.service.getDownToolInfo(DecodeUtil.decodeParams(), map).compose(
                SchedulerUtils.ioToMain())
    }

    //听音乐请求
    fun getListenMusicInfo(map: Map<String, Any>): Observable<BaseResponse<String>> {
        // Independent of getDownToolInfo, so neither call needs the other's result first.
        return RetrofitManager.service.getListenMusicInfo(DecodeUtil.decodeParams(), map).compose(
                SchedulerUtils.ioToMain())
    }
}

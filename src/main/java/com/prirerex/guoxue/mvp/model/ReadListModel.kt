/*
 * Provides two list queries that return the same ReadListEntity type, so a single result handler
 * can serve either list.
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.mvp.model.bean.ReadListEntity
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil
import io.reactivex.Observable

/**
 * 文件描述：ReadListModel
 */
class ReadListModel {
    /** 资讯列表接口 */
    fun getReadListInfo(map: Map<String, Any>): Observable<BaseResponse<ReadListEntity>> {
        // The map is forwarded as given; any paging keys must come from the caller.
        return RetrofitManager.service.getReadListInfo(DecodeUtil.decodeParams(),map).compose(SchedulerUtils.ioToMain())
    }

    /** 校园大使列表接口 */
    fun getSchoolListInfo(map: Map<String, Any>): Observable<BaseResponse<ReadListEntity>> {
        // Differs from getReadListInfo only in which service method it calls.
        return RetrofitManager.service.getSchoolListInfo(DecodeUtil.decodeParams(),map).compose(SchedulerUtils.ioToMain())
    }
}

/*
 * Provides two record-viewing calls with identical signatures and the same ReadInfoEntity result.
 * They differ only in the service method they call: getReadInfoInfo or getSchoolInfoInfo.
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.mvp.model.bean.ReadInfoEntity
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil
import io.reactivex.Observable

/**
 * 文件描述：ReadInfoModel
 */
class ReadInfoModel {
    /** 资讯---记录查看记录<资讯点击查看记录接口> */
    fun getReadInfoInfo(map: Map<String, Any>): Observable<BaseResponse<ReadInfoEntity>> {
        // Forwards the map unchanged, along with a decodeParams() value computed on each call.
        return RetrofitManager.service.getReadInfoInfo(DecodeUtil.decodeParams(),map).compose(SchedulerUtils.ioToMain())
    }
    /** 校园大使---记录查看记录<校园大使点击查看记录接口> */
    fun getSchoolInfoInfo(map: Map<String, Any>): Observable<BaseResponse<ReadInfoEntity>> {
        // Works the same way against the other endpoint, so one handler can consume both results.
        return RetrofitManager.service.getSchoolInfoInfo(DecodeUtil.decodeParams(),map).compose(SchedulerUtils.ioToMain())
    }
}

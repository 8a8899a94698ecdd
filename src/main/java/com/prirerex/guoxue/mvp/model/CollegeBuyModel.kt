/*
 * Posts a course purchase request built from DecodeUtil.decodeParams() and the caller's map. It
 * returns a string-bodied BaseResponse through SchedulerUtils.ioToMain().
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil

import io.reactivex.Observable

//课程购买
class CollegeBuyModel {

    fun getCollegeBuyInfo(map: Map<String, Any>): Observable<BaseResponse<String>> {
        return RetrofitManager.service.getCollegeBuyInfo(DecodeUtil.decodeParams(), map).compose(
                SchedulerUtils.ioToMain())
    }
}

/*
 * Submits an invitation-code binding. DecodeUtil.decodeParams() and the caller's map go to the
 * service, and the string-bodied BaseResponse is returned after the ioToMain transformer.
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil

import io.reactivex.Observable

class BindInvcodeModel {

    //绑定邀请码
    fun getBindInvcodeInfo(map: Map<String, Any>): Observable<BaseResponse<String>> {
        return RetrofitManager.service.getBindInvcodeInfo(DecodeUtil.decodeParams(), map).compose(
                SchedulerUtils.ioToMain())
    }
}

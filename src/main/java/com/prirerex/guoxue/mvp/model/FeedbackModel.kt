/*
 * Sends user feedback. The service receives DecodeUtil.decodeParams() and the caller's map, and
 * the string-bodied BaseResponse comes back through the ioToMain transformer.
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil

import io.reactivex.Observable

//意见反馈
class FeedbackModel {

    fun getFeedbackInfo(map: Map<String, Any>): Observable<BaseResponse<String>> {
        return RetrofitManager.service.getFeedbackInfo(DecodeUtil.decodeParams(), map).compose(
                SchedulerUtils.ioToMain())
    }
}

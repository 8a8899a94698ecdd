/*
 * Submits a phone-update request and returns a stream whose response payload is a plain String.
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil
import io.reactivex.Observable

class UpdatePhoneModel {

    /**
     * The caller's map goes to the service as it is, after the freshly computed decodeParams()
     * value, and the stream is then passed through SchedulerUtils.ioToMain().
     */
    fun getUpdatePhoneInfo(map: Map<String, Any>): Observable<BaseResponse<String>> {
        return RetrofitManager.service
                .getUpdatePhoneInfo(DecodeUtil.decodeParams(), map)
                .compose(SchedulerUtils.ioToMain())
    }
}

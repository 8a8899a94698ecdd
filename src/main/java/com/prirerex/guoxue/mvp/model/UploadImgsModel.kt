/*
 * Uploads several request bodies, given as a name-to-body map, under one uid and returns a String
 * response stream.
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil
import io.reactivex.Observable
import okhttp3.RequestBody

class UploadImgsModel {

    /**
     * The map keys become the part names the service receives, and an empty map still produces a
     * request that carries only uid and decodeParams().
     */
    fun getUploadImgsInfo(uid: String, map: Map<String, RequestBody>): Observable<BaseResponse<String>> {
        return RetrofitManager.service
                .getUploadImgsInfo(uid, DecodeUtil.decodeParams(), map)
                .compose(SchedulerUtils.ioToMain())
    }
}

/*
 * Uploads a head image as one multipart part, identified by two string ids, and returns a String
 * response stream.
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil
import io.reactivex.Observable
import okhttp3.MultipartBody

class UploadHeadImgModel {

    /**
     * The argument order sent to the service is uid, userId, decodeParams() and then the part,
     * unlike the map-only requests, where decodeParams() comes first.
     */
    fun getUploadHeadImgInfo(uid: String, userId: String, map: MultipartBody.Part): Observable<BaseResponse<String>> {
        return RetrofitManager.service
                .getUploadHeadImgInfo(uid, userId, DecodeUtil.decodeParams(), map)
                .compose(SchedulerUtils.ioToMain())
    }
}

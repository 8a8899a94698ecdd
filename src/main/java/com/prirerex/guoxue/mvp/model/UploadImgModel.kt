/*
 * Uploads a single image part under one uid and returns a String response stream.
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil
import io.reactivex.Observable
import okhttp3.MultipartBody

class UploadImgModel {

    /**
     * The call passes uid ahead of the decodeParams() value, with the multipart part last, and the
     * result then goes through SchedulerUtils.ioToMain().
     */
    fun getUploadImgInfo(uid: String, map: MultipartBody.Part): Observable<BaseResponse<String>> {
        return RetrofitManager.service
                .getUploadImgInfo(uid, DecodeUtil.decodeParams(), map)
                .compose(SchedulerUtils.ioToMain())
    }
}

/*
 * Holds two encryption calls: one returns an EncryptExistEntity, and the other sends a password
 * verification and gets back a string-bodied response. Each forwards DecodeUtil.decodeParams() and
 * the caller's map, then composes the ioToMain transformer.
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.mvp.model.bean.EncryptExistEntity
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil

import io.reactivex.Observable

class EncryptExistModel {

    //加密是否存在
    fun getEncryptExistInfo(map: Map<String, Any>): Observable<BaseResponse<EncryptExistEntity>> {
        return RetrofitManager.service.getEncryptExistInfo(DecodeUtil.decodeParams(), map).compose(
                SchedulerUtils.ioToMain())
    }


    //加密解密密码验证
    fun getEncryptVerifyInfo(map: Map<String, Any>): Observable<BaseResponse<String>> {
        return RetrofitManager.service.getEncryptVerifyInfo(DecodeUtil.decodeParams(), map).compose(
                SchedulerUtils.ioToMain())
    }
}

/*
 * Loads a single article's info or college info. Both calls return
 * BaseResponse<ForumDetailEntity>, so the two results share one bean type. Each forwards
 * DecodeUtil.decodeParams() and the caller's map before applying SchedulerUtils.ioToMain().
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.mvp.model.bean.ForumDetailEntity
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil

import io.reactivex.Observable

class ForumDetailModel {

    //单独文章信息
    fun getForumDetailInfo(map: Map<String, Any>): Observable<BaseResponse<ForumDetailEntity>> {
        return RetrofitManager.service.getForumDetailInfo(DecodeUtil.decodeParams(), map).compose(
                SchedulerUtils.ioToMain())
    }

    //大学信息
    fun getCollegeInfoInfo(map: Map<String, Any>): Observable<BaseResponse<ForumDetailEntity>> {
        return RetrofitManager.service.getCollegeInfoInfo(DecodeUtil.decodeParams(), map).compose(
                SchedulerUtils.ioToMain())
    }

}

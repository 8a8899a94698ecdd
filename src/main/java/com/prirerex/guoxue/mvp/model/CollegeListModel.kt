/*
 * Loads the college course list, whose body is typed as ForumListEntity rather than a
 * college-specific bean. Its arguments are decodeParams() plus the caller's map, and the result is
 * composed with the ioToMain transformer.
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.mvp.model.bean.ForumListEntity
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil

import io.reactivex.Observable

//课程大学列表
class CollegeListModel {

    fun getCollegeListInfo(map: Map<String, Any>): Observable<BaseResponse<ForumListEntity>> {
        return RetrofitManager.service.getCollegeListInfo(DecodeUtil.decodeParams(), map).compose(
                SchedulerUtils.ioToMain())
    }
}

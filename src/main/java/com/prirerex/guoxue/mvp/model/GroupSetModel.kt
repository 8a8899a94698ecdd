/*
 * Groups four group-settings calls on the RetrofitManager service: settings info, the member list,
 * quitting and dismissing. Each method builds its request the same way, passing
 * DecodeUtil.decodeParams() first and the caller's map second, then composing
 * SchedulerUtils.ioToMain(). The class holds no state, so the calls need no particular order.
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.mvp.model.bean.FriendEntity
import com.prirerex.guoxue.mvp.model.bean.GroupSetEntity
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil

import io.reactivex.Observable

class GroupSetModel {

    /***
     * 获取群设置基本信息
     * @param map
     */
    fun getGroupSetInfo(map:Map<String,Any>):Observable<BaseResponse<GroupSetEntity>>{
        return RetrofitManager.service
            .getGroupSetInfo(DecodeUtil.decodeParams(),map)
            .compose(SchedulerUtils.ioToMain())
    }


    /***
     * 群成员列表
     * @param map
     */
    fun getGroupMembersInfo(map:Map<String,Any>):Observable<BaseResponse<FriendEntity>>{
        // Members come back typed as FriendEntity, the same bean used for friends, rather than a
        // group-specific type.
        return RetrofitManager.service
            .getGroupMembersInfo(DecodeUtil.decodeParams(),map)
            .compose(SchedulerUtils.ioToMain())
    }


    /***
     * 退出群聊
     * @param map
     */
    fun getGroupQuitInfo(map:Map<String,Any>):Observable<BaseResponse<String>>{
        return RetrofitManager.service
            .getGroupQuitInfo(DecodeUtil.decodeParams(),map)
            .compose(SchedulerUtils.ioToMain())
    }


    /***
     * 解散群聊
     * @param map
     */
    fun getGroupDismissInfo(map:Map<String,Any>):Observable<BaseResponse<String>>{
        return RetrofitManager.service
            .getGroupDismissInfo(DecodeUtil.decodeParams(),map)
            .compose(SchedulerUtils.ioToMain())
    }

}

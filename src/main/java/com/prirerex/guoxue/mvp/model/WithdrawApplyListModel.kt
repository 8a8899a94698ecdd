/*
 * Fetches withdrawal applications as a WithdrawApplyListEntity response stream through the shared
 * service.
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.mvp.model.bean.WithdrawApplyListEntity
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil
import io.reactivex.Observable

class WithdrawApplyListModel {

    /**
     * Any paging or filter keys come only from the caller's map, because this method adds nothing
     * except decodeParams() and SchedulerUtils.ioToMain().
     */
    fun getWithdrawApplyListInfo(map: Map<String, Any>): Observable<BaseResponse<WithdrawApplyListEntity>> {
        return RetrofitManager.service
                .getWithdrawApplyListInfo(DecodeUtil.decodeParams(), map)
                .compose(SchedulerUtils.ioToMain())
    }
}

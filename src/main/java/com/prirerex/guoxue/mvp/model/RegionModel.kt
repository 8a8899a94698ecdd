/*
 * Provides three lookups that all return AddressBean, so province, city and district results share
 * one type. The model does not chain them; any dependency between levels must be expressed in the
 * map the caller passes.
 */
package com.prirerex.guoxue.mvp.model

import com.prirerex.guoxue.mvp.model.bean.AddressBean
import com.prirerex.guoxue.net.BaseResponse
import com.prirerex.guoxue.net.RetrofitManager
import com.prirerex.guoxue.scheduler.SchedulerUtils
import com.prirerex.guoxue.utils.entryption.DecodeUtil
import io.reactivex.Observable

/**
 * 文件描述：RegionModel
 */
class RegionModel {
    /** 省<查询省级接口> */
    fun getRegionProvinceInfo(map: Map<String, Any>): Observable<BaseResponse<AddressBean>> {
        // Sends the province query; the keys in the map are passed unchanged.
        return RetrofitManager.service.getRegionProvinceInfo(DecodeUtil.decodeParams(),map).compose(SchedulerUtils.ioToMain())
    }
    /** 市<省下面的市级接口> */
    fun getRegionCityInfo(map: Map<String, Any>): Observable<BaseResponse<AddressBean>> {
        // Sends the city query; no parent key is added here, so the caller supplies every
        // identifier.
        return RetrofitManager.service.getRegionCityInfo(DecodeUtil.decodeParams(),map).compose(SchedulerUtils.ioToMain())
    }
    /** 县/区<市下级县接口> */
    fun getRegionDistrictInfo(map: Map<String, Any>): Observable<BaseResponse<AddressBean>> {
        // Sends the district query, following the same pass-through pattern as the other two.
        return RetrofitManager.service.getRegionDistrictInfo(DecodeUtil.decodeParams(),map).compose(SchedulerUtils.ioToMain())
    }
}

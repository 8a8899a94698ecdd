package com.prirerex.guoxue.mvp.contract

import com.prirerex.guoxue.base.IBaseView
import com.prirerex.guoxue.base.IPresenter
import com.prirerex.guoxue.mvp.model.bean.AddressBean

/**
 * 获取省市区信息  契约类
 */
interface RegionContract {
    /**
     * Province, city and district all use AddressBean, so the separate callbacks are what tell the
     * page which level arrived.
     */
    interface View : IBaseView {
        /**
         * 显示 [AddressBean] 省份结果
         *
         * @param dataInfo [AddressBean]
         */
        fun showRegionProvinceInfo(dataInfo: AddressBean)

        /**
         * 显示 [AddressBean] 城市结果
         *
         * @param dataInfo [AddressBean]
         */
        fun showRegionCityInfo(dataInfo: AddressBean)

        /**
         * 显示 [AddressBean] 区/县结果
         *
         * @param dataInfo [AddressBean]
         */
        fun showRegionDistrictInfo(dataInfo: AddressBean)


        /**
         * 当请求后台数据无数据或失败的时候，显示提示语
         */
        fun showError(msg: String, errorCode: Int)
    }

    /**
     * Each level is a separate request. All three share showError, so a failure does not say which
     * level failed.
     */
    interface Presenter : IPresenter<RegionContract.View> {
        /**
         * 请求省 [AddressBean] 的数据
         *
         * @param map 请求参数
         */
        fun requestRegionProvinceInfo(map: Map<String, Any>)


        /**
         * 请求市 [AddressBean] 的数据
         *
         * @param map 请求参数
         */
        fun requestRegionCityInfo(map: Map<String, Any>)

        /**
         * 请求区/县 [AddressBean] 的数据
         *
         * @param map 请求参数
         */
        fun requestRegionDistrictInfo(map: Map<String, Any>)

    }
}

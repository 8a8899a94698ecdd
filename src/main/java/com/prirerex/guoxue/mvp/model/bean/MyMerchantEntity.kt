package com.prirerex.guoxue.mvp.model.bean

/**
 * Every property is a nullable String, even numeric-looking codes such as province, district and
 * parent_id.
 */
class MyMerchantEntity {
    /**
     * merchant_logo : adasdasdasdasd
     * merchant_name : 第一个商家
     * merchant_address : 北京市北京市东城区
     * category_name : 新建
     * description : 描述描述描述描述
     * city : null
     * province : 110000
     * district : 110101
     * credit_code : 1234567
     * morning_time : 上午9时
     * evening_time : 下午6时
     * district_name : 东城区
     * city_name : null
     * province_name : 北京市
     * parent_id : 0
     */

    var merchant_logo: String? = null
    var merchant_name: String? = null
    var merchant_address: String? = null
    var category_name: String? = null
    /**
     * service_phone, merchant_img, linkman and linkman_phone do not appear in the sample above.
     */
    var service_phone: String? = null
    var description: String? = null
    var merchant_img: String? = null
    var city: String? = null
    var province: String? = null
    var district: String? = null
    var credit_code: String? = null
    var linkman: String? = null
    var linkman_phone: String? = null
    var morning_time: String? = null
    var evening_time: String? = null
    var district_name: String? = null
    var city_name: String? = null
    var province_name: String? = null
    var parent_id: String? = null
}

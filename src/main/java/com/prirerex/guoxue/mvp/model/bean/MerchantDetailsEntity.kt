/*
 * Holds one merchant's detail fields: uid and collect are Ints defaulting to 0, and userId is a
 * nullable string like the other text fields.
 */
package com.prirerex.guoxue.mvp.model.bean

class MerchantDetailsEntity {

    var uid: Int = 0
    var userId: String? = null
    var merchant_img: String? = null
    var merchant_name: String? = null
    var morning_time: String? = null
    var evening_time: String? = null
    var service_phone: String? = null
    var merchant_address: String? = null
    var description: String? = null
    var name: String? = null
    var collect: Int = 0
}

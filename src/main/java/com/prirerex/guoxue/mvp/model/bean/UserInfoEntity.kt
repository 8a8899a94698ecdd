/*
 * Collects a user's profile fields in one flat mutable holder, with numbers starting at zero and
 * strings at null until assigned.
 */
package com.prirerex.guoxue.mvp.model.bean

class UserInfoEntity {

    var id: Int = 0
    var userId: String? = null
    var portrait: String? = null
    var name: String? = null
    var username: String? = null
    var studies_id: String? = null
    var phone: String? = null
    /**
     * Held as an Int here, while the login holder keeps sex as a String.
     */
    var sex: Int = 0
    var address: String? = null
    var birth_year: String? = null
    var inv_code: String? = null
    /**
     * The money amount is a String, not a number, so parse it before doing arithmetic.
     */
    var wallet_money: String? = null
    var token: String? = null
    var signature: String? = null
    var encrypt_pass: String? = null
    var encrypt: Int = 0
    var path: String? = null
    var type: Int = 0

    var effect: Int = 0

    var num: Int = 0
    var member_level: Int = 0

    var exist_code: Int = 0

    var exist_merchant: Int = 0

    var card_num: Int = 0

    var displayName: String? = null
    var province_name: String? = null
    var city_name: String? = null
    var district_name: String? = null
    var bind_inv_code: String? = null
    var inv_qrcode: String? = null
}

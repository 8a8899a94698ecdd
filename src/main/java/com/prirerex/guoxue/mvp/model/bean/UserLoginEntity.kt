/*
 * Holds a logged-in user's fields as mutable properties: nullable strings plus ints that default
 * to zero.
 */
package com.prirerex.guoxue.mvp.model.bean

class UserLoginEntity {

    var id: Int = 0
    var studies_id: String? = null
    var userId: String? = null
    var portrait: String? = null
    var name: String? = null
    var phone: String? = null
    /**
     * A String here, unlike the Int in the profile holder.
     */
    var sex: String? = null
    var address: String? = null
    var birth_year: String? = null
    var inv_code: String? = null
    var wallet_money: String? = null
    var token: String? = null
    var encrypt: Int = 0
    var path: String? = null

    var user_main: Int = 0


}

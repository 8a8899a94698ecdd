/*
 * Wraps a nullable list of collected merchants, each row with a choose flag defaulting to false.
 */
package com.prirerex.guoxue.mvp.model.bean

class MerchantCollectEntity {

    var list: List<ListBean>? = null

    class ListBean {
        var id: Int = 0
        var merchant_logo: String? = null
        var merchant_name: String? = null
        var merchant_adress: String? = null
        var choose: Boolean = false
    }
}

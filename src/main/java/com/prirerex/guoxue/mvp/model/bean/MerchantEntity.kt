/*
 * Wraps a nullable list of merchant rows, where distance is held as a string rather than a number.
 */
package com.prirerex.guoxue.mvp.model.bean

class MerchantEntity {

    var list: List<ListBean>? = null

    class ListBean {
        var id: Int = 0
        var distance: String? = null
        var merchant_name: String? = null
        var address: String? = null
        var merchant_logo: String? = null
    }
}

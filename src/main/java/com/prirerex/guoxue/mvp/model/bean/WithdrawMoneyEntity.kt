/*
 * Holds a nullable list of money records, each with an id, an amount string, a creation time and a
 * type.
 */
package com.prirerex.guoxue.mvp.model.bean

class WithdrawMoneyEntity {

    var list: List<ListBean>? = null

    class ListBean {

        var id: Int = 0
        var money: String? = null
        var create_time: String? = null
        var type: Int = 0
    }
}

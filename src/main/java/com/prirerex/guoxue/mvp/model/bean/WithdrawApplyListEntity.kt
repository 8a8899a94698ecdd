/*
 * Holds a nullable list of withdrawal requests, each with an id, amount, creation time and status.
 */
package com.prirerex.guoxue.mvp.model.bean

class WithdrawApplyListEntity {

    var list: List<ListBean>? = null

    class ListBean {

        var id: Int = 0
        var withdraw_money: String? = null
        var create_time: String? = null
        var status: Int = 0
    }
}

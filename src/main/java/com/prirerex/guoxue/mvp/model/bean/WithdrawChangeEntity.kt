/*
 * Pairs a withdrawal amount with a nullable list of bank cards, each carrying a chosen flag.
 */
package com.prirerex.guoxue.mvp.model.bean

class WithdrawChangeEntity {

    var withdraw_money: String? = null
    var list: List<ListBean>? = null

    class ListBean {

        var choose: Boolean = false
        var bank_name: String? = null
        var bank_card_number: String? = null
    }
}

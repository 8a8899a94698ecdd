/*
 * Holds a nullable list of bank cards, each with a number, bank name and id.
 */
package com.prirerex.guoxue.mvp.model.bean

class BankCardEntity {

    var list: List<ListBean>? = null

    class ListBean {
        var bank_card_number: String? = null
        var bank_name: String? = null
        var id: Int = 0
    }

}

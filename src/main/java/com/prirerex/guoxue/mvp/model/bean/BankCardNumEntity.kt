package com.prirerex.guoxue.mvp.model.bean

class BankCardNumEntity {

    /**
     * bank_name : 农业银行
     * card_number : 银行卡号
     */

    var bank_name: String? = null
    /**
     * Held as text, so leading zeros and long digit runs stay unchanged.
     */
    var card_number: String? = null
}

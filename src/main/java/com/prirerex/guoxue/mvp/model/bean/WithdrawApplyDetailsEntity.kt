/*
 * Holds one withdrawal request's status, amount and creation time, all mutable.
 */
package com.prirerex.guoxue.mvp.model.bean

class WithdrawApplyDetailsEntity {

    var status: Int = 0
    var withdraw_money: String? = null
    var create_time: String? = null

}

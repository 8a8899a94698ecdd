/*
 * Order id with the balance as a string and the total as a nullable Double.
 */
package com.prirerex.guoxue.mvp.model.bean

class OrderCreateEntity {
    /**
     * id : 24
     * user_money : 3200.00
     */

    var id: String? = null
    var user_money: String? = null
    var all_money: Double? = 0.0;
}

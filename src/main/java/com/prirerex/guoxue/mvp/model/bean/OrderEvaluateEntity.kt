/*
 * One shop's order for evaluation: shop id and name, item count, a Double total such as 98.0, and
 * a goods list whose per-item price is a string.
 */
package com.prirerex.guoxue.mvp.model.bean

class OrderEvaluateEntity {


    /**
     * id : 6
     * shop_num : 1
     * num_money : 98.0
     * shopping : 果学商城
     * sid : 6
     */

    var id: Int = 0
    var shop_num: Int = 0
    var num_money: Double = 0.toDouble()
    var shopping: String? = null
    var sid: Int = 0
    var goods: List<GoodsBean>? = null

    class GoodsBean {
        /**
         * id : 6
         * goods_name : 文学
         * goods_money : 98
         * num : 1
         */

        var id: Int = 0
        var goods_name: String? = null
        var goods_img: String? = null
        var goods_money: String? = null
        var num: Int = 0
    }
}

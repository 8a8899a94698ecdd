/*
 * Holds a list of orders, each carrying its own list of goods; every field is mutable and starts
 * at zero or null.
 */
package com.prirerex.guoxue.mvp.model.bean

class UserAllOrderEntity {

    var list: List<ListBean>? = null

    class ListBean {

        var id: Int = 0
        var shop_num: Int = 0
        var shopping: String? = null
        var expressage: String? = null
        var sid: Int = 0
        var num_money: Double = 0.toDouble()
        var status: Int = 0
        /**
         * Null until assigned, so check it before iterating.
         */
        var goods: List<GoodsBean>? = null

        class GoodsBean {

            var id: Int = 0
            var goods_name: String? = null
            var goods_money: String? = null
            var num: String? = null
            var goods_img: String? = null
        }
    }
}

/*
 * Wraps a nullable list of goods rows, so readers must handle null; is_self is an Int defaulting
 * to 0.
 */
package com.prirerex.guoxue.mvp.model.bean

class GoodsEntity {

    var list: List<ListBean>? = null

    class ListBean {
        var id: Int = 0
        var goods_name: String? = null
        var shopping: String? = null
        var goods_img: String? = null
        var goods_money: String? = null
        var sum_sales: String? = null
        var is_self: Int = 0
    }
}

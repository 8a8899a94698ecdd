/*
 * Holds a nullable list of collected goods rows, each with a choose flag that starts as false.
 */
package com.prirerex.guoxue.mvp.model.bean

class GoodsCollectEntity {

    var list: List<ListBean>? = null

    class ListBean {
        var id: Int = 0
        var goods_name: String? = null
        var goods_img: String? = null
        var goods_money: String? = null
        var choose: Boolean = false
    }
}

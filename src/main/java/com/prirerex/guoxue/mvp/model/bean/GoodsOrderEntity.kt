/*
 * Models an order summary three levels deep: an optional address, a list of ListBean groups, and
 * within each group a list of GoodsBean items.
 */
package com.prirerex.guoxue.mvp.model.bean

class GoodsOrderEntity {

    /**
     * all_money and each group's num_money are Doubles defaulting to 0.0, while item prices are
     * strings, so totals that mix them need a conversion.
     */
    var all_money: Double = 0.0
    var address: AddressBean? = null
    var user_money: String? = null
    var list: List<ListBean>? = null

    class AddressBean {
        var id: Int = 0
        var name: String? = null
        var phone: String? = null
        var user_adress: String? = null
    }

    class ListBean {
        var sid: Int = 0
        var shopping: String? = null
        var shop_num: Int = 0
        var num_money: Double = 0.0
        var goods: List<GoodsBean>? = null

        class GoodsBean {
            var id: Int = 0
            /**
             * num is a nullable string, unlike the Int shop_num on the group.
             */
            var num: String? = null
            var goods_name: String? = null
            var goods_img: String? = null
            var goods_money: String? = null
        }
    }
}

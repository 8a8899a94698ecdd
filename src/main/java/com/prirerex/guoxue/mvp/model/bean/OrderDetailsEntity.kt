/*
 * Order detail model in three independent nullable parts: order_details holds the order number,
 * amounts, payment time and status; shop groups the purchased goods with their count and total;
 * address holds the delivery contact name, phone and address. Any part may be missing, so each
 * needs its own null check.
 */
package com.prirerex.guoxue.mvp.model.bean

class OrderDetailsEntity {


    /**
     * order_details : {"order_sn":"5991676252425","order_money":3200,"pay_money":"0","pay_time":"0","status":0,"expressage":null}
     */

    var order_details: OrderDetailsBean? = null
    var shop: ShopBean? = null
    var address: AddressBean? = null

    class OrderDetailsBean {
        /**
         * order_sn : 5991676252425
         * order_money : 3200
         * pay_money : 0
         * pay_time : 0
         * status : 0
         * expressage : null
         */

        var order_sn: String? = null
        /**
         * Money values are kept as strings even where the sample shows a plain number, so totals
         * need parsing before arithmetic.
         */
        var order_money: String? = null
        var pay_money: String? = null
        var pay_time: String? = null
        var status: Int = 0
        var expressage: String? = null
    }

    class ShopBean {
        /**
         * sid : 6
         * shop_num : 2
         * num_money : 6400.0
         * shopping : 果学商品
         */

        var sid: Int = 0
        var shop_num: Int = 0
        /**
         * Unlike the per-good goods_money string, the shop total is a Double, e.g. 6400.0 in the
         * sample.
         */
        var num_money: Double = 0.toDouble()
        var shopping: String? = null
        var goods: List<GoodsBean>? = null

        class GoodsBean {
            /**
             * id : 94
             * goods_name : 测试商品新商品
             * goods_money : 1600
             * num : 1
             */

            var id: Int = 0
            var goods_name: String? = null
            var goods_img: String? = null
            var goods_money: String? = null
            var num: Int = 0
        }
    }

    class AddressBean {
        /**
         * id : 15
         */

        var id: Int = 0
        var name: String? = null
        var phone: String? = null
        var user_adress: String? = null
    }
}

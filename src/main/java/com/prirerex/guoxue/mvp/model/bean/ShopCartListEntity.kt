/*
 * Shopping cart grouped by shop: each ListBean names a shop and holds its goods. Both the group
 * and every good carry their own choose flag, and nothing here keeps a group's flag in step with
 * its goods, so callers must update both.
 */
package com.prirerex.guoxue.mvp.model.bean

class ShopCartListEntity {
    /**
     * shopping : 拾光果实
     * goods : [{"id":11,"goods_name":"测试商品","goods_img":"https://s2.talicai.com/p/55/f/fbb7ddc2e0af513d8ec6d73eaef5412a.png","goods_money":"0.01","num":1},{"id":11,"goods_name":"给个","goods_img":"https://s2.talicai.com/p/55/f/fbb7ddc2e0af513d8ec6d73eaef5412a.png","goods_money":"0.01","num":1}]
     */

    var list: List<ListBean>? = null

    class ListBean {
        var shopping: String? = null
        var choose = false
        var goods: List<GoodsBean>? = null

        class GoodsBean {
            /**
             * id : 11
             * goods_name : 测试商品
             * goods_img : https://s2.talicai.com/p/55/f/fbb7ddc2e0af513d8ec6d73eaef5412a.png
             * goods_money : 0.01
             * num : 1
             */

            var id: Int = 0
            var goods_name: String? = null
            var goods_img: String? = null
            var goods_money: String? = null
            var num: Int = 0
            /**
             * Absent from the sample payload above, so it stays false until set.
             */
            var choose = false
            var shopping: String? = null
            var gid: Int = 0
        }
    }

}

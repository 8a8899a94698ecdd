/*
 * Carries one item's detail fields: id and collect are Ints defaulting to 0, and every other field
 * is a nullable string.
 */
package com.prirerex.guoxue.mvp.model.bean

class GoodsDetailsEntity {

    var id: Int = 0
    var goods_name: String? = null
    var description: String? = null
    var shopping: String? = null
    var goods_img: String? = null
    var goods_para: String? = null
    var goods_money: String? = null
    var inventory: String? = null
    var collect: Int = 0
    var sum_sales: String? = null
    var details_image: String? = null
}

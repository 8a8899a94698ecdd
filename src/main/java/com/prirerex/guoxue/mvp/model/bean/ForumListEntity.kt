/*
 * Holds a nullable list of video summaries, each with a price and integer is_free and is_buy
 * fields.
 */
package com.prirerex.guoxue.mvp.model.bean

class ForumListEntity {
    /**
     * id : 4
     * video_name : 测试
     * is_free : 1
     * price : 0.00
     */

    var list: List<ListBean>? = null

    class ListBean {
        var id: Int = 0
        var video_img: String? = null
        var video_name: String? = null
        var is_free: Int = 0
        /**
         * A nullable Double, unlike the integer fields, so readers must handle null.
         */
        var price: Double? = null
        var is_buy: Int = 0
    }
}

/*
 * Holds a nullable list of music entries, each with a name, author, image and url, plus a choose
 * flag for selection.
 */
package com.prirerex.guoxue.mvp.model.bean

/**
 *
 * 下载工具
 *
 */
class DownToolEntity {
    /**
     * id : 3
     * music_name : 【我的预感】精品诵读
     * choose : false 是否选中
     */

    var list: List<ListBean>? = null

    class ListBean {
        var id: Int = 0
        var music_name: String? = null
        var music_author: String? = null
        var music_img: String? = null
        var music_url: String? = null
        /**
         * Defaults to unselected.
         */
        var choose: Boolean = false
    }
}

/*
 * Holds a mutable list of categories, each with an id, a name and a local selection flag.
 */
package com.prirerex.guoxue.mvp.model.bean

class CategoryEntity {
    /**
     * name : 中剂量高价专区
     */

    var list: ArrayList<ListBean>? = null

    class ListBean {
        var id: Int = 0
        var name: String? = null

        var choose: Boolean = false
    }
}

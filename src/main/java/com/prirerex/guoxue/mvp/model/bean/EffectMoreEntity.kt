/*
 * Holds a list of rows, each with a portrait, name, effect value, member level and count.
 * EffectListEntity reuses this row type.
 */
package com.prirerex.guoxue.mvp.model.bean

class EffectMoreEntity {
    /**
     * member_level : 吏长
     * effect : 1
     * num : 100
     */

    var list: List<ListBean>? = null

    class ListBean {
        var portrait: String? = null
        var name: String? = null
        var effect: Int = 0
        var member_level: String? = null
        var num: Int = 0
    }
}

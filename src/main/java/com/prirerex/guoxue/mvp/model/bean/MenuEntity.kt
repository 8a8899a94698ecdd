/*
 * Holds a menu entry's name and an Int icon defaulting to 0.
 */
package com.prirerex.guoxue.mvp.model.bean

class MenuEntity {
    var icon: Int = 0
    var name: String? = null
}

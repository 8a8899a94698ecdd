/*
 * Section-list row wrapping either a header title with a choose flag or a MenuEntity item.
 */
package com.prirerex.guoxue.mvp.model.bean

import com.chad.library.adapter.base.entity.SectionEntity

class MySection : SectionEntity<MenuEntity> {
    var choose: Boolean = false

    constructor(isHeader: Boolean, header: String, choose: Boolean) : super(isHeader, header) {
        this.choose = choose
    }

    constructor(t: MenuEntity) : super(t)
}

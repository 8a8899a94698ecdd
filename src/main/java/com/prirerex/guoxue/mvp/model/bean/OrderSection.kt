/*
 * Section-list row for orders; header rows carry a title and choose flag, while item rows wrap one
 * ordered good and start unchosen.
 */
package com.prirerex.guoxue.mvp.model.bean

import com.chad.library.adapter.base.entity.SectionEntity

class OrderSection : SectionEntity<GoodsOrderEntity.ListBean.GoodsBean> {
    var choose = false

    constructor(isHeader: Boolean, header: String, choose: Boolean) : super(isHeader, header) {
        this.choose = choose
    }

    constructor(t: GoodsOrderEntity.ListBean.GoodsBean) : super(t)
}

package com.prirerex.guoxue.mvp.model.bean

import com.chad.library.adapter.base.entity.SectionEntity

class CartSection : SectionEntity<ShopCartListEntity.ListBean.GoodsBean> {
    var choose: Boolean = false

    /**
     * Header row: only isHeader and the header title go to SectionEntity; choose is kept here.
     */
    constructor(isHeader: Boolean, header: String?, choose: Boolean) : super(isHeader, header) {
        this.choose = choose
    }

    /**
     * Item row: wraps one goods entry with no header.
     */
    constructor(t: ShopCartListEntity.ListBean.GoodsBean) : super(t)
}

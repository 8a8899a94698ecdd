/*
 * Binds a sectioned list of CartSection entries: header sections go through convertHead and goods
 * sections through convert. Both read their checked state from the model's choose flags and
 * register their controls as item-child clicks for the owning screen to handle.
 */
package com.prirerex.guoxue.ui.adapter.businss

import android.widget.CheckBox
import android.widget.TextView

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.guoxue.R
import com.prirerex.guoxue.mvp.model.bean.CartSection
import com.prirerex.guoxue.utils.glide.GlideUtils

/**
 * Shopping cart rows: a header per store, followed by that store's goods.
 */
class ShopCartAdapter(layoutResId: Int, sectionHeadResId: Int, data: MutableList<CartSection>) :
        BaseSectionQuickAdapter<CartSection, BaseViewHolder>(layoutResId, sectionHeadResId, data) {

    override fun convertHead(helper: BaseViewHolder, item: CartSection) {
        helper.getView<TextView>(R.id.store_name).text = item.header
        // The store checkbox is re-set from item.choose on every bind, so a recycled header shows
        // this store's state rather than the last one's.
        helper.addOnClickListener(R.id.checkbox_bus)
        helper.getView<CheckBox>(R.id.checkbox_bus).isChecked = item.choose
    }

    override fun convert(helper: BaseViewHolder, item: CartSection) {
        // item.t is the goods entity wrapped by a non-header section.
        val good = item.t
        // This adapter never changes num itself; the subtract and add buttons are only registered
        // for the item-child click callback, and the shown count follows num on the next bind.
        helper.addOnClickListener(R.id.checkbox_goods)
                .addOnClickListener(R.id.goods_subtract)
                .addOnClickListener(R.id.goods_add)
                .setText(R.id.title, good.goods_name)
                .setText(R.id.price, good.goods_money)
                .setText(R.id.num, good.num.toString())
        helper.getView<CheckBox>(R.id.checkbox_goods).isChecked = good.choose
        GlideUtils.showImageView(mContext, R.mipmap.ic_placeholder_1_1, good.goods_img, helper.getView(R.id.image))
    }

}

/*
 * Binds goods entries into item_rim_mall cards showing name, price, sales count, store name, a
 * self-operated badge and a cover image loaded through GlideUtils.
 */
package com.prirerex.guoxue.ui.adapter.businss

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.guoxue.R
import com.prirerex.guoxue.mvp.model.bean.GoodsEntity
import com.prirerex.guoxue.utils.glide.GlideUtils

class MallAdapter(data: MutableList<GoodsEntity.ListBean>?) : BaseQuickAdapter<GoodsEntity.ListBean, BaseViewHolder>(R.layout.item_rim_mall, data) {

    override fun convert(helper: BaseViewHolder, item: GoodsEntity.ListBean?) {
        item?.let {
            // Registering shop_cart_icon routes its taps to the adapter's item-child click
            // listener, so the screen that owns the adapter reacts to the cart icon, not this row.
            helper.addOnClickListener(R.id.shop_cart_icon).setText(R.id.title, it.goods_name)
                    .setText(R.id.price, it.goods_money)
                    .setText(R.id.per_count, it.sum_sales + "人购买")
                    .setText(R.id.address, it.shopping)
            val label = helper.getView<TextView>(R.id.status)
            // Only is_self 1 or 2 changes the badge; other values keep whatever visibility the
            // recycled view had.
            when (it.is_self) {
                //1自营，2不是自营
                1 -> label.visibility = View.VISIBLE
                2 -> label.visibility = View.GONE
            }
            GlideUtils.showImageView(mContext, R.mipmap.ic_placeholder_1_1, it.goods_img, helper.getView<ImageView>(R.id.image))
        }
    }

}

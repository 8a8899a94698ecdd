/*
 * Renders one order group per row: the store name, a summary line built from shop_num and
 * num_money, and the group's goods. The goods are not a nested adapter; each one is inflated from
 * item_order_s and appended to the LinearLayout with id recycler, so the inner rows are rebuilt
 * from scratch on every bind.
 */
package com.prirerex.guoxue.ui.adapter.businss

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.guoxue.R
import com.prirerex.guoxue.mvp.model.bean.GoodsOrderEntity
import com.prirerex.guoxue.utils.glide.GlideUtils

class GoOrderAdapter(data: MutableList<GoodsOrderEntity.ListBean>?) : BaseQuickAdapter<GoodsOrderEntity.ListBean, BaseViewHolder>(R.layout.item_order_header, data) {
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: GoodsOrderEntity.ListBean?) {
        item?.let {
            helper.setText(R.id.store_name, it.shopping)
                    .setText(R.id.count, "共计" + it.shop_num + "件商品" + " 合计：")
                    .setText(R.id.all_price, it.num_money.toString() + "金币")
            val layout = helper.getView<LinearLayout>(R.id.recycler)
            // Rows are recycled, so children added for a previously bound order must be cleared
            // first or its goods would stack above this order's.
            if (layout.childCount > 0) {
                layout.removeAllViews()
            }
            // goods must be non-null, since the !! assertion throws a NullPointerException
            // otherwise; an empty list leaves the container empty.
            for (element in it.goods!!) {
                val view = LayoutInflater.from(mContext).inflate(R.layout.item_order_s, null)
                val image = view.findViewById<ImageView>(R.id.image)
                val title = view.findViewById<TextView>(R.id.title)
                val price = view.findViewById<TextView>(R.id.money)
                val count = view.findViewById<TextView>(R.id.num)
                GlideUtils.showImageView(mContext, R.mipmap.ic_placeholder_1_1, element.goods_img, image)
                title.text = element.goods_name
                price.text = element.goods_money
                // The quantity gets an X prefix, so num 2 shows "X2".
                count.text = "X" + element.num
                layout.addView(view)
            }

        }
    }

}

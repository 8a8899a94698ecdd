/*
 * Binds each order row: the order's name, item count and total in gold coins, a status label, and
 * up to two action buttons whose labels and visibility depend on the numeric status. The order's
 * goods are not a nested list. They are views inflated by hand into a LinearLayout and rebuilt on
 * every bind. Clicks on btn1 and btn2 are registered as child clicks, so the hosting screen
 * handles them through the adapter's child-click listener.
 */
package com.prirerex.guoxue.ui.adapter.mine

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.guoxue.R
import com.prirerex.guoxue.mvp.model.bean.UserAllOrderEntity
import com.prirerex.guoxue.utils.glide.GlideUtils
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

class OrderAdapter(data: List<UserAllOrderEntity.ListBean>?) : BaseQuickAdapter<UserAllOrderEntity.ListBean, BaseViewHolder>(R.layout.item_my_order_header, data) {
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: UserAllOrderEntity.ListBean?) {
        if (item != null) {
            helper.addOnClickListener(R.id.btn1).addOnClickListener(R.id.btn2).setText(R.id.name, item.shopping).setText(R.id.count, "共计" + item.shop_num + "件商品 合计：").setText(R.id.all_price, item.num_money.toString() + "金币")
            val statusTV = helper.getView<TextView>(R.id.order_status)
            val btn1 = helper.getView<TextView>(R.id.btn1)
            val btn2 = helper.getView<QMUIRoundButton>(R.id.btn2)

            // Rows are recycled, so btn1 is made visible again on every bind. The else branch
            // hides it, and a reused row showing status 1 to 3 would otherwise keep it hidden.
            btn1.visibility = View.VISIBLE
            // Statuses 1, 2 and 3 each give btn1 its own label, and only 1 and 2 also show btn2.
            // Any other value, including 0 or a negative number, falls to the else branch, which
            // hides both buttons.
            when (item.status) {
                1 -> {
                    btn1.text = "去付款"
                    btn2.visibility = View.VISIBLE
                    btn2.text = "取消订单"
                    statusTV.text = "待付款"
                }

                2 -> {
                    btn1.text = "确认收货"
                    btn2.visibility = View.VISIBLE
                    btn2.text = "查看物流"
                    statusTV.text = "待收货"
                }

                3 -> {
                    btn1.text = "去评价"
                    btn2.visibility = View.GONE
                    statusTV.text = "待评价"
                }
                else -> {
                    btn1.visibility = View.GONE
                    btn2.visibility = View.GONE
                    statusTV.text = "已评价"
                }
            }

            val goodsL = helper.getView<LinearLayout>(R.id.recycler)
            // A recycled row still holds the goods views of the order it showed before, so they
            // are cleared before new ones are appended. Without this, goods from different orders
            // would pile up in one row.
            if (goodsL.childCount > 0) goodsL.removeAllViews()
            for (i in 0 until item.goods!!.size) {
                val bean = item.goods!![i]
                // With a null parent, the root layout params in item_order_s are ignored and the
                // LinearLayout applies its defaults.
                val v = LayoutInflater.from(mContext).inflate(R.layout.item_order_s, null)
                val imageView = v.findViewById<ImageView>(R.id.image)
                val title = v.findViewById<TextView>(R.id.title)
                val price = v.findViewById<TextView>(R.id.money)
                val count = v.findViewById<TextView>(R.id.num)
                GlideUtils.showImageView(mContext, R.mipmap.ic_placeholder_1_1, bean.goods_img, imageView)
                title.text = bean.goods_name
                price.text = bean.goods_money
                // A quantity of 3 shows as X3.
                count.text = "X${bean.num}"
                goodsL.addView(v)
            }
        }
    }
}

/*
 * Binds course entries from the forum list model into item_college_main rows, setting the title
 * from video_name, a status label chosen by is_buy, and the cover from video_img through
 * GlideUtils.
 */
package com.prirerex.guoxue.ui.adapter.businss

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.guoxue.R
import com.prirerex.guoxue.mvp.model.bean.ForumListEntity
import com.prirerex.guoxue.utils.glide.GlideUtils

class CollegeAdapter(data: MutableList<ForumListEntity.ListBean>?) : BaseQuickAdapter<ForumListEntity.ListBean, BaseViewHolder>(R.layout.item_college_main, data) {

    override fun convert(helper: BaseViewHolder, item: ForumListEntity.ListBean?) {
        item?.let {
            helper.setText(R.id.title, it.video_name)
            val label = helper.getView<TextView>(R.id.status)
            // The label is written only for is_buy 0, 1 or 2, and for 0 it shows price.toString();
            // any other value leaves the label's existing text, which on a recycled row belongs to
            // an earlier item.
            when (it.is_buy) {
                //0未购买，1免费，2已付费
                0 -> label.text = it.price.toString()
                1 -> label.text = "免费"
                2 -> label.text = "已付费"
            }
            GlideUtils.showImageView(mContext, R.mipmap.ic_placeholder_1_1, it.video_img, helper.getView<ImageView>(R.id.image))
        }
    }

}

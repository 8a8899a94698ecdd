/*
 * Binds forum list entries into item_bbs_main rows, putting each entry's video_name in the title
 * view and passing its video_img, the placeholder resource and the row's ImageView to
 * GlideUtils.showImageView.
 */
package com.prirerex.guoxue.ui.adapter.businss

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.guoxue.R
import com.prirerex.guoxue.mvp.model.bean.ForumListEntity
import com.prirerex.guoxue.utils.glide.GlideUtils

class BBSMainAdapter(data: MutableList<ForumListEntity.ListBean>?) : BaseQuickAdapter<ForumListEntity.ListBean, BaseViewHolder>(R.layout.item_bbs_main, data) {

    override fun convert(helper: BaseViewHolder, item: ForumListEntity.ListBean?) {
        // A null item is skipped, so the recycled row keeps whatever it showed for its previous
        // entry.
        item?.let {
            helper.setText(R.id.title, it.video_name)
            GlideUtils.showImageView(mContext, R.mipmap.ic_placeholder_1_1, it.video_img, helper.getView<ImageView>(R.id.image))
        }
    }

}

/*
 * Binds reading list entries into item_read_main rows, sending title to the title view and using
 * path as the image reference given to GlideUtils with the placeholder resource; null items are
 * skipped and leave the row as previously bound.
 */
package com.prirerex.guoxue.ui.adapter.businss

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.guoxue.R
import com.prirerex.guoxue.mvp.model.bean.ReadListEntity
import com.prirerex.guoxue.utils.glide.GlideUtils

class ReadMainAdapter(data: MutableList<ReadListEntity.ListBean>?) : BaseQuickAdapter<ReadListEntity.ListBean, BaseViewHolder>(R.layout.item_read_main, data) {

    override fun convert(helper: BaseViewHolder, item: ReadListEntity.ListBean?) {
        item?.let {
            helper.setText(R.id.title, it.title)
            GlideUtils.showImageView(mContext, R.mipmap.ic_placeholder_1_1, it.path, helper.getView<ImageView>(R.id.image))
        }
    }

}

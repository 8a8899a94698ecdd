/*
 * Binds music list entries to item_sit_main rows. Each row shows a one-based row number, the track
 * name and author, and a stop or play icon chosen by the entry's choose flag.
 */
package com.prirerex.guoxue.ui.adapter.businss

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.guoxue.R
import com.prirerex.guoxue.mvp.model.bean.DownToolEntity

class SitMainAdapter(data: List<DownToolEntity.ListBean>?)
    : BaseQuickAdapter<DownToolEntity.ListBean, BaseViewHolder>(R.layout.item_sit_main, data) {

    override fun convert(helper: BaseViewHolder, item: DownToolEntity.ListBean?) {
        if (item != null){
            // Adapter positions start at zero, so position 0 shows 1 and position 4 shows 5.
            helper.setText(R.id.id, (helper.adapterPosition + 1).toString())
                    .setText(R.id.name, item.music_name)
                    .setText(R.id.author, item.music_author)
            val view = helper.getView<ImageView>(R.id.img_status)
            if (item.choose){
                view.setImageResource(R.mipmap.ic_sit_stop)
            }else{
                view.setImageResource(R.mipmap.ic_sit_play)
            }
        }
    }
}

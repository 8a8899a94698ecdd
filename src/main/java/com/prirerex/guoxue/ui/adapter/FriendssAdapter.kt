/*
 * Binds friend rows of item_friend and shows a letter header above the first row of each group
 * that shares an upper-cased first letter. The SectionIndexer methods use that letter's character
 * code as the section number. convert uses them to decide whether the current row starts its
 * group.
 */
package com.prirerex.guoxue.ui.adapter

import android.view.View
import android.widget.SectionIndexer
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.guoxue.R
import com.prirerex.guoxue.mvp.model.bean.FriendEntity
import com.prirerex.guoxue.utils.glide.GlideUtils

/**
 * 我的好友
 */
class FriendssAdapter(data: List<FriendEntity.ListBean>?) : BaseQuickAdapter<FriendEntity.ListBean, BaseViewHolder>(R.layout.item_friend, data), SectionIndexer {

    /**
     * No section labels are offered; section numbers are character codes, not indexes into this
     * array.
     */
    override fun getSections(): Array<Any> {
        return arrayOf()
    }


    /**
     * The section is the character code of firstLetter's upper-cased first character, e.g. "A"
     * or "a" gives 65.
     */
    override fun getSectionForPosition(position: Int): Int {
        val firstLetter = data[position].firstLetter?.toUpperCase()
        return firstLetter!![0].toInt()
    }

    /**
     * This is a linear scan that returns the first position whose letter code matches, or -1. For
     * example, with letters [a, A, b], section 65 gives 0 and section 66 gives 2.
     */
    override fun getPositionForSection(sectionIndex: Int): Int {
        for (i in 0 until data.size) {
            val firstLetter = data[i].firstLetter!!.toUpperCase()
            if (firstLetter[0].toInt() == sectionIndex) {
                return i
            }
        }
        return -1
    }



    override fun convert(helper: BaseViewHolder, item: FriendEntity.ListBean?) {
        if (item != null) {
            helper.getView<TextView>(R.id.nick_name).text = item.name
            GlideUtils.showImageView(mContext, R.mipmap.ic_placeholder_1_1, item.portrait, helper.getView(R.id.header))
            var cur = helper.getView<TextView>(R.id.letter)
            var position = helper.adapterPosition
            var section = getSectionForPosition(position)
            // The header shows only on the row where its group first appears. The data therefore
            // has to be sorted by firstLetter, or a group split by other letters gets its header
            // only once.
            if (position == getPositionForSection(section)) {
                cur.visibility = View.VISIBLE // 显示
                // 设置字母
                cur.text = item.firstLetter
            } else {
                cur.visibility = View.GONE // 隐藏
            }
        }
    }
}

/*
 * Backs the contact list's ListView. Rows come from setData, and each row shows a name and a
 * portrait and opens the friend's profile when tapped. A row shows its letter header only when it
 * is the first row of its letter. getView finds that first row through getPositionForSection.
 */
package com.prirerex.guoxue.ui.adapter

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.prirerex.guoxue.R
import com.prirerex.guoxue.mvp.model.bean.FriendEntity
import com.prirerex.guoxue.ui.activity.friends.FriendsInfoActivity
import com.prirerex.guoxue.utils.glide.GlideUtils

/**
 * 通讯录好友列表（ListView）：行 item_friend，按首字母分组，每组第一行显示字母；点按一行打开好友资料。
 */
class FAdapter : BaseAdapter() {

    private var data: List<FriendEntity.ListBean> = emptyList()

    /** The rows to show, already sorted by firstLetter; null shows none. */
    fun setData(list: List<FriendEntity.ListBean>?) {
        data = list ?: emptyList()
    }

    /** The first row whose firstLetter starts with [section], or -1 when there is none. */
    fun getPositionForSection(section: Char): Int {
        // Scans from the top and compares the upper-cased first character, so firstLetter "a"
        // matches section 'A'; each call may walk the whole list.
        for (i in data.indices) {
            if (data[i].firstLetter?.toUpperCase()?.firstOrNull() == section) {
                return i
            }
        }
        return -1
    }

    override fun getCount(): Int = data.size

    override fun getItem(position: Int): FriendEntity.ListBean = data[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.item_friend, parent, false)
        val item = data[position]
        val letter = view.findViewById<TextView>(R.id.letter)
        val first = item.firstLetter?.firstOrNull()
        // The section is upper-cased so that lower-case letters still match; rows with letters A,
        // A, B show headers at positions 0 and 2.
        if (first != null && getPositionForSection(first.toUpperCase()) == position) {
            letter.visibility = View.VISIBLE
            letter.text = item.firstLetter
        } else {
            letter.visibility = View.GONE
        }
        view.findViewById<TextView>(R.id.nick_name).text = item.name
        GlideUtils.showImageView(parent.context, R.mipmap.ic_placeholder_1_1, item.portrait, view.findViewById<ImageView>(R.id.header))
        // A new listener is set on every bind, so a recycled row opens the friend it now shows.
        view.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("friendId", item.id.toString())
            bundle.putString("friendUserId", item.userId)
            it.context.startActivity(Intent(it.context, FriendsInfoActivity::class.java).putExtras(bundle))
        }
        return view
    }
}

/*
 * Shows the signed-in user's friend list in an alphabetised, letter-indexed list view, with a
 * header for friend requests and groups and buttons for adding and searching friends. loadData
 * asks FriendListPresenter for the list, and the presenter answers through the contract callbacks.
 * showFriendListInfo tags each friend with the first letter of its name's pinyin, drops the
 * current user, and sorts with PinyinComparator. The sorted list then goes to FAdapter, and the
 * side bar jumps to a letter's section. The list reloads when the fragment is shown again, or on
 * resume after returning from the add-friend or friend-request screens.
 */
package com.prirerex.guoxue.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseFragment
import com.prirerex.guoxue.getCommonMap
import com.prirerex.guoxue.mvp.contract.FriendListContract
import com.prirerex.guoxue.mvp.model.bean.FriendEntity
import com.prirerex.guoxue.mvp.presenter.FriendListPresenter
import com.prirerex.guoxue.showToast
import com.prirerex.guoxue.ui.activity.friends.FriendsAddActivity
import com.prirerex.guoxue.ui.activity.friends.FriendsApplyActivity
import com.prirerex.guoxue.ui.activity.friends.MyGroupActivity
import com.prirerex.guoxue.ui.activity.friends.SearchFriendsActivity
import com.prirerex.guoxue.ui.adapter.FAdapter

import io.rong.imkit.tools.CharacterParser
import io.rong.imlib.RongIMClient

import kotlinx.android.synthetic.main.fragment_friends.*

import java.util.Collections
import java.util.Comparator

class FriendsFragment : BaseFragment(),
        FriendListContract.View,
        View.OnClickListener {
    /**
     * Set just before opening the add-friend or friend-request screens, so onResume reloads the
     * list once on return and then clears the flag.
     */
    private var isResume: Boolean = false
    private var baseList: ArrayList<FriendEntity.ListBean> = arrayListOf()
    private val mAdapter: FAdapter = FAdapter()
    private val mPresenter: FriendListPresenter by lazy {
        FriendListPresenter()
    }
    private val handler = Handler(Looper.getMainLooper())

    /**
     * The presenter is created and attached during construction, and it is detached in onDestroy.
     */
    init {
        mPresenter.attachView(this)
    }

    companion object {
        var pinyinComparator: PinyinComparator? = null

        /**
         * Builds the shared comparator on the first call and returns that same instance on every
         * later call.
         */
        fun getPinyinInstance(): PinyinComparator {
            if (pinyinComparator == null) {
                pinyinComparator = PinyinComparator()
            }
            return pinyinComparator as PinyinComparator
        }

        /**
         * The returned fragment carries an empty arguments bundle.
         */
        fun getInstance(title: String): FriendsFragment {
            val fragment = FriendsFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun lazyLoad() {
        loadData()
    }

    override fun initView() {
        rv_contacts.adapter = mAdapter
        // The header is inflated without a parent, so it gets no layout params from XML, and they
        // are set by hand on the next line.
        val view = layoutInflater.inflate(R.layout.item_chat_header, null)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val friend = view.findViewById<LinearLayout>(R.id.friend)
        val group = view.findViewById<LinearLayout>(R.id.group)
        friend.setOnClickListener {
            //申请添加好友
            isResume = true
            startActivity(Intent(context, FriendsApplyActivity::class.java))
        }

        group.setOnClickListener {
            //我的群组
            startActivity(Intent(context, MyGroupActivity::class.java))
        }
        rv_contacts.addHeaderView(view)
        add_friends.setOnClickListener(this)
        search_lay.setOnClickListener(this)

        side_bar.setTextView(tv_group_dialog)
        // getPositionForSection gives an adapter position, or -1 when no friend has that letter.
        // The header rows are added to reach the list-view position: with one header, adapter
        // position 3 becomes row 4.
        side_bar.setOnTouchingLetterChangedListener {
            val position = mAdapter.getPositionForSection(it[0]);
            if (position != -1) {
                rv_contacts.setSelection(position + rv_contacts.headerViewsCount)
            }
        }
    }

    /**
     * Reloads each time the fragment becomes visible again after being hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            loadData()
        }
    }

    override fun onResume() {
        super.onResume()
        if (isResume) {
            isResume = false
            loadData()
        }
    }

    private fun loadData() {
        val commonMap = getCommonMap(context!!)
        mPresenter.requestFriendListInfo(commonMap)
    }

    override fun onClick(v: View?) {
        val bundle = Bundle()
        when (v!!.id) {
            R.id.add_friends -> {
                isResume = true
                startActivity(Intent(context, FriendsAddActivity::class.java))
            }
            R.id.search_lay -> {
                // Search gets the friends as they stand now, already tagged and sorted.
                bundle.putParcelableArrayList("baseList", baseList)
                startActivity(Intent(context, SearchFriendsActivity::class.java).putExtras(bundle))
            }
        }
    }

    //获取好友列表成功
    override fun showFriendListInfo(dataInfo: FriendEntity) {
        multipleStatusView?.showContent()
        // An empty first page clears the list (the one search gets too) and stops here.
        if (dataInfo.list.isNullOrEmpty()) {
            if (CURRENT_PAGE <= 1) {
                baseList.clear()
                mAdapter.setData(null)
                mAdapter.notifyDataSetChanged()
                return
            }
        }
        // Page 1 replaces the list, and any later page is appended to it.
        if (CURRENT_PAGE == 1) {
            baseList.clear()
        }

        for (i in 0 until dataInfo.list!!.size) {
            if (dataInfo.list!![i] == null) {
                continue
            }
            // Keeps the signed-in user out of their own friend list.
            if (dataInfo.list!![i]!!.userId == RongIMClient.getInstance().currentUserId) {
                continue
            }
            // A name with no pinyin falls back to "#". For example, a pinyin of "zhang" gives "Z".
            var sortString = "#"
            val pinyin = CharacterParser.getInstance().getSelling(dataInfo.list!![i]!!.name)
            if (!pinyin.isNullOrEmpty()) {
                sortString = pinyin.substring(0, 1).toUpperCase()
            }
            // Only a single letter from A to Z is kept. A pinyin starting with a digit, such as
            // "1", fails the match and is tagged "#".
            if (sortString.matches(Regex("[A-Z]"))) {
                dataInfo.list!![i]!!.firstLetter = sortString.toUpperCase()
            } else {
                dataInfo.list!![i]!!.firstLetter = "#"
            }
            baseList.add(dataInfo.list!![i]!!)
        }
        // The whole list is re-sorted after each page, so appended friends merge into letter
        // order.
        Collections.sort(baseList, getPinyinInstance())
        mAdapter.setData(baseList)
        mAdapter.notifyDataSetChanged()
    }

    override fun showError(msg: String, errorCode: Int) {
        mLayoutStatusView?.dismiss()
        showToast(msg)
    }

    override fun showLoading() {
        mLayoutStatusView?.showLoading()
    }

    override fun dismissLoading() {
        mLayoutStatusView?.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun getLayoutId(): Int = R.layout.fragment_friends

    class PinyinComparator : Comparator<FriendEntity.ListBean> {
        override fun compare(o1: FriendEntity.ListBean, o2: FriendEntity.ListBean): Int {
            // Entries tagged "@" sort before all others and "#" entries after all others; the rest
            // sort by letter; entries under the same tag are equal.
            if (o1.firstLetter == o2.firstLetter) return 0
            // For example, o1 "B" against o2 "#" returns -1, so "B" comes first.
            if (o1.firstLetter == "@" || o2.firstLetter == "#") {
                return -1
            } else if (o1.firstLetter == "#" || o2.firstLetter == "@") {
                return 1
            } else {
                // Plain string order for two different letters: "A" against "C" gives a negative
                // result.
                return o1.firstLetter!!.compareTo(o2.firstLetter!!)
            }
        }
    }
}

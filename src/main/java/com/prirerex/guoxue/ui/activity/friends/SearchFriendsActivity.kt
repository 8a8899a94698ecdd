/*
 * Lets the user filter a friend list, received from the launching intent, by typed text, and open
 * the chosen friend's detail screen. initView copies the full list into baseList and also into
 * searchList, which the adapter displays. Each text change rebuilds searchList from baseList and
 * tells the adapter to refresh. Tapping a row passes that friend's id and userId to
 * FriendsInfoActivity and closes this screen.
 */
package com.prirerex.guoxue.ui.activity.friends

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.StringUtils
import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.mvp.model.bean.FriendEntity
import com.prirerex.guoxue.ui.adapter.FriendsAdapter
import com.prirerex.guoxue.widget.BaseEditText

class SearchFriendsActivity : BaseActivity() {

    /**
     * baseList keeps the full list from the intent and is never filtered; searchList holds the
     * rows that match the current query.
     */
    private var baseList: ArrayList<FriendEntity.ListBean> = ArrayList()
    private var searchList: ArrayList<FriendEntity.ListBean> = ArrayList()

    private val mAdapter by lazy { FriendsAdapter(baseList) }

    private var searchTitle: String = ""

    override fun layoutId(): Int {
        return R.layout.activity_search_friends
    }

    override fun initView() {
        intent.extras?.let {
            baseList = it.getParcelableArrayList("baseList")
            // Seeds searchList so the whole list shows before anything is typed.
            searchList.addAll(baseList)
        }

        mBaseLayout.visibility = View.GONE
        findViewById<TextView>(R.id.back).setOnClickListener { finish() }

        findViewById<BaseEditText>(R.id.search_title).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                searchTitle = findViewById<BaseEditText>(R.id.search_title).text.toString()

                // searchList is cleared and refilled in place rather than replaced, and the
                // adapter is notified once at the end.
                searchList.clear()
                // An empty query restores every entry, for example after typing a name and
                // deleting it again.
                if (StringUtils.isEmpty(searchTitle)) {
                    searchList.addAll(baseList)
                } else {

                    (0 until baseList.size).forEach { index ->
                        val listBean = baseList[index]
                        // Case-sensitive substring match: the query "an" matches "Zhang" but not
                        // "Anna".
                        if (listBean.name!!.contains(searchTitle)) {
                            searchList.add(listBean)
                        }
                    }

                }

                mAdapter.notifyDataSetChanged()
            }
        })

        findViewById<RecyclerView>(R.id.recycler).let {
            it.setHasFixedSize(true)
            it.isNestedScrollingEnabled = false
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = mAdapter
            mAdapter.setNewData(searchList)
            mAdapter.setOnItemClickListener { _, _, position ->
                val listBean: FriendEntity.ListBean = mAdapter.getItem(position) as FriendEntity.ListBean
                val bundle = Bundle()
                bundle.putString("friendId", listBean.id.toString())
                bundle.putString("friendUserId", listBean.userId)
                startActivity(Intent(this, FriendsInfoActivity::class.java).putExtras(bundle))
                // This screen is closed, so going back from the info screen skips the search.
                finish()
            }
        }

    }

    override fun initData() {
    }

    override fun start() {
    }

}

/*
 * Shows a list that supports pull-to-refresh and load-more, plus a skip button that opens the main
 * screen. Refresh sets CURRENT_PAGE to 1 and load-more adds one to it, and both then call
 * initData. The list is filled with three fixed entries in initView through the lazily built
 * FriendsBookAdapter.
 */
package com.prirerex.guoxue.ui.activity.login

import android.content.Intent
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.ui.activity.MainActivity
import com.prirerex.guoxue.ui.adapter.home.vlayout.FriendsBookAdapter
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class FriendsBookActivity : BaseActivity(), View.OnClickListener {

    /**
     * The adapter is built from this list and is later given the same list again through
     * setNewData.
     */
    private var baseList: ArrayList<String> = ArrayList()

    private val mAdapter by lazy { FriendsBookAdapter(baseList) }

    override fun layoutId(): Int {
        return R.layout.activity_friends_book
    }

    override fun initView() {

        mBaseLayout.visibility = View.GONE
        QMUIStatusBarHelper.setStatusBarLightMode(this)

        // Assigns the status view that the base class's mLayoutStatusView refers to on this
        // screen.
        mLayoutStatusView = findViewById(R.id.multipleStatusView)

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            // Refresh restarts paging. For example, one refresh followed by two load-mores leaves
            // CURRENT_PAGE at 3.
            CURRENT_PAGE = 1
            initData()
        }

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            CURRENT_PAGE += 1
            initData()
        }

        findViewById<RecyclerView>(R.id.recycler).let {
            it.setHasFixedSize(true)
            it.isNestedScrollingEnabled = false
            it.layoutManager = LinearLayoutManager(it.context)
            val dividerItemDecoration = DividerItemDecoration(it.context, DividerItemDecoration.VERTICAL)
            it.addItemDecoration(dividerItemDecoration)
            it.adapter = mAdapter
            mAdapter.setOnItemClickListener { _, _, _ ->

            }
        }

        // Clearing first ensures the list holds exactly the three entries, even if initView runs
        // again.
        baseList.clear()
        baseList.add("1")
        baseList.add("2")
        baseList.add("3")
        mAdapter.setNewData(baseList)

        findViewById<TextView>(R.id.skip).setOnClickListener(this)

    }

    override fun initData() {

    }

    override fun start() {
        initData()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.skip -> {
                // Opens MainActivity without finishing this screen, so this screen stays below it
                // in the back stack.
                startActivity(Intent(baseContext, MainActivity::class.java))
            }
        }
    }

}

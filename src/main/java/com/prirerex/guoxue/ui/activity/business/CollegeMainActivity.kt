/*
 * Shows a two-column, paged list of entries of one category, chosen by the "type" extra, with
 * search, pull-to-refresh, load-more and buying. Every list request goes through initData, which
 * sends the current page, search title and type. The reply arrives in showCollegeListInfo, which
 * replaces or extends baseList, the list the adapter shows. Tapping an unbought entry asks for
 * confirmation and sends a buy request; showCollegeBuyInfo then marks the entry and opens its
 * details, as tapping a bought entry does directly. dismissLoading records whether the finished
 * request was a load-more, and showError uses that to give the page back.
 */
package com.prirerex.guoxue.ui.activity.business

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.classic.common.MultipleStatusView
import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.getCommonMap
import com.prirerex.guoxue.mvp.contract.CollegeBuyContract
import com.prirerex.guoxue.mvp.contract.CollegeListContract
import com.prirerex.guoxue.mvp.model.bean.ForumListEntity
import com.prirerex.guoxue.mvp.presenter.CollegeBuyPresenter
import com.prirerex.guoxue.mvp.presenter.CollegeListPresenter
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.showToast
import com.prirerex.guoxue.ui.adapter.businss.CollegeAdapter
import com.prirerex.guoxue.widget.BaseEditText
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 *
 * @Description:学院==》论坛界面
 */
class CollegeMainActivity : BaseActivity(), CollegeListContract.View, CollegeBuyContract.View {

    private var courseId: Int = 0
    private var type: Int = 0 //类型 型（0学院课程1字画2艺术品3非遗4中医）
    /**
     * Title filter sent with every list request; it stays empty until a search and is kept for
     * later refreshes and load-mores.
     */
    private var searchTitle: String = ""
    /**
     * Backing list of the adapter; page 1 replies replace its contents and later pages append to
     * it.
     */
    private var baseList: ArrayList<ForumListEntity.ListBean> = ArrayList()
    private val mAdapter: CollegeAdapter by lazy { CollegeAdapter(baseList) }
    private val mPresenter: CollegeListPresenter by lazy { CollegeListPresenter() }
    private val buyPresenter: CollegeBuyPresenter by lazy { CollegeBuyPresenter() }
    // Whether the request that just ended was a load-more; showError then gives its page back.
    private var loadingMore = false


    /**
     * Both presenters are attached when the activity object is built and stay attached until
     * onDestroy.
     */
    init {
        mPresenter.attachView(this)
        buyPresenter.attachView(this)
    }

    override fun initView() {
        val bundle = intent.extras
        if (null != bundle) {
            // Without extras the type stays 0; a type outside 0 to 4 still loads its list but
            // leaves the title unchanged.
            type = bundle.getInt("type")
            when (type) {
                0 -> mTopBar.setTitle("学院")
                1 -> mTopBar.setTitle("字画")
                2 -> mTopBar.setTitle("艺术品")
                3 -> mTopBar.setTitle("非遗")
                4 -> mTopBar.setTitle("中医")
            }
        }

        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }

        mLayoutStatusView = findViewById(R.id.multipleStatusView)

        findViewById<LinearLayout>(R.id.common_parent_lay).setBackgroundColor (
            ContextCompat.getColor(baseContext, R.color.color_white)
        )

        // Only IME_NULL, sent for the Enter key, starts a search, which restarts at page 1;
        // returning false leaves the event unconsumed.
        findViewById<BaseEditText>(R.id.search_title).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_NULL) {
                searchTitle = findViewById<BaseEditText>(R.id.search_title).text.toString()
                CURRENT_PAGE = 1
                initData()
            }
            false
        }

        //刷新
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { _ ->
            CURRENT_PAGE = 1
            // Refresh goes back to page 1, so showCollegeListInfo clears baseList before adding
            // the reply; load-more instead asks for the next page.
            initData()
        }
        //加载更多
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener { _ ->
            CURRENT_PAGE++
            initData()
        }


        findViewById<RecyclerView>(R.id.recycler).run {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = GridLayoutManager(context, 2)
            adapter = mAdapter
            mAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, _, position ->
                val item = adapter.getItem(position) as ForumListEntity.ListBean
                // is_buy 0 shows the purchase dialog; any other value, including the 2 set after a
                // purchase here, opens the details with the item id and this screen's type.
                if (item.is_buy == 0) {
                    showMessageDialog(item)
                } else {
                    val bundle = Bundle()
                    bundle.putInt("id", item.id)
                    bundle.putInt("type", type)
                    startActivity(Intent(baseContext, BBSDetailsActivity::class.java).putExtras(bundle))
                }
            }
        }
    }


    private fun showMessageDialog(item: ForumListEntity.ListBean) {
        QMUIDialog.MessageDialogBuilder(this)
            .setTitle("购买课程?")
            .addAction(
                "取消"
            ) { dialog, _ -> dialog.dismiss() }
            .addAction(
                0,
                "确定",
                QMUIDialogAction.ACTION_PROP_NEGATIVE
            ) { dialog, _ ->
                val map = getCommonMap(baseContext)
                // The item id is kept in courseId because showCollegeBuyInfo gets no id and opens the
                // details screen with this one after the purchase reply.
                courseId = item.id
                map["id"] = courseId
                map["type"] = type //类型 型（0学院课程1字画2艺术品3非遗4中医）
                // The reply goes to showCollegeBuyInfo; the dialog closes at once without waiting
                // for it.
                buyPresenter.requestCollegeBuyInfo(map)
                dialog.dismiss()
            }
            .create(R.style.QMUI_Dialog)
            .show()
    }

    override fun start() {
        initData()
    }


    /**
     * Builds the request from shared state, so callers set CURRENT_PAGE and searchTitle first;
     * e.g. a load-more after page 2 sends page 3 with the current title and type.
     */
    override fun initData() {
        val paramsMap = getCommonMap(baseContext)
        paramsMap["page"] = CURRENT_PAGE
        paramsMap["title"] = searchTitle
        paramsMap["type"] = type //类型 型（0学院课程1字画2艺术品3非遗4中医）
        mPresenter.requestCollegeListInfo(paramsMap)
    }

    override fun showCollegeListInfo(dataInfo: ForumListEntity) {
        findViewById<MultipleStatusView>(R.id.multipleStatusView)?.showContent()
        val listBeans = dataInfo.list
        // A null or empty page 1 shows the empty view and returns; an empty later page falls
        // through, appends nothing and keeps what is shown.
        if (listBeans == null || listBeans.isEmpty() && listBeans.size == 0) {
            if (CURRENT_PAGE > 1) {
            } else {
                findViewById<MultipleStatusView>(R.id.multipleStatusView)?.showEmpty()
                return
            }
        }
        // Page 1 replaces the list; e.g. refreshing after three loaded pages leaves only the new
        // first page.
        if (CURRENT_PAGE == 1) baseList.clear()
        baseList.addAll(listBeans.orEmpty())
        mAdapter.setNewData(baseList)
    }

    override fun showCollegeBuyInfo(dataInfo: String) {
        // Every entry with the bought id gets is_buy 2, so a later tap skips the dialog and opens
        // the details directly.
        baseList.filter { it.id == courseId }.forEach { it.is_buy = 2 }
        mAdapter.notifyDataSetChanged()
        val bundle = Bundle()
        bundle.putInt("id", courseId)
        bundle.putInt("type", type)
        startActivity(Intent(baseContext, BBSDetailsActivity::class.java).putExtras(bundle))
    }

    /**
     * Network errors switch the status view to its no-network state; any other error only shows
     * msg as a toast.
     */
    override fun showError(msg: String, errorCode: Int) {
        mLayoutStatusView?.dismiss()
        // A failed load-more gives its page back, so the next one asks for the same page again.
        if (loadingMore) CURRENT_PAGE--
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            findViewById<MultipleStatusView>(R.id.multipleStatusView)?.showNoNetwork()
        } else {
            showToast(this, msg)
        }
    }

    override fun showLoading() {
        mLayoutStatusView?.showLoading()
    }

    override fun dismissLoading() {
        findViewById<MultipleStatusView>(R.id.multipleStatusView)?.dismiss()
        // Read before finishLoadMore below ends the load state, so showError can tell a failed
        // load-more from a refresh or first load.
        loadingMore = findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.isLoading == true
        if (findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null && findViewById<SmartRefreshLayout>(R.id.refreshLayout).isRefreshing)
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        if (findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null && findViewById<SmartRefreshLayout>(R.id.refreshLayout).isLoading)
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        buyPresenter.detachView()
    }

    override fun layoutId(): Int {
        return R.layout.activity_bbs_main
    }
}

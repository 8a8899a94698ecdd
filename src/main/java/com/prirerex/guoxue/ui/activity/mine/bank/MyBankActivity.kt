/*
 * Shows the user's bank cards in a list with pull-to-refresh, a footer row that opens the add-card
 * screen, and a remove button on each card behind a confirmation dialog. Every load goes through
 * BankCardPresenter: initData sends the common parameter map, and the presenter answers through
 * showBankCardInfo, showBankCardRemoveInfo, showError and the loading callbacks. The presenter is
 * attached in the constructor and detached in onDestroy, so requests belong between those two
 * points. A pull refresh, a successful removal and a return from the add screen all set
 * CURRENT_PAGE to 1 and reload the whole list.
 */
package com.prirerex.guoxue.ui.activity.mine.bank

import android.annotation.SuppressLint
import android.content.Intent
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.LinearLayout
import com.classic.common.MultipleStatusView
import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.getCommonMap
import com.prirerex.guoxue.mvp.contract.BankCardContract
import com.prirerex.guoxue.mvp.model.bean.BankCardEntity
import com.prirerex.guoxue.mvp.presenter.BankCardPresenter
import com.prirerex.guoxue.showToast
import com.prirerex.guoxue.ui.adapter.mine.MyBankAdapter
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.scwang.smartrefresh.layout.SmartRefreshLayout

//银行卡
class MyBankActivity : BaseActivity(), BankCardContract.View {

    /**
     * Set only when the add-card screen is opened, so onResume reloads after returning from it
     * rather than on every resume.
     */
    private var isResume = false

    /**
     * Shared with the adapter; showBankCardInfo refills this same list in place.
     */
    private var baseList: ArrayList<BankCardEntity.ListBean> = ArrayList()

    private val mAdapter: MyBankAdapter by lazy { MyBankAdapter(baseList) }

    private val mPresenter: BankCardPresenter by lazy { BankCardPresenter() }

    init {
        // Runs at construction, so the lazy presenter is created and attached before initView or
        // start can send a request.
        mPresenter.attachView(this)
    }

    override fun initView() {

        mTopBar.setTitle("银行卡")
        mTopBar.addLeftBackImageButton()
                .setOnClickListener { finish() }

        // The loading, error and dismiss callbacks reach the status view through this field with
        // safe calls.
        mLayoutStatusView = findViewById(R.id.multipleStatusView)

        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refreshLayout.setOnRefreshListener {
            CURRENT_PAGE = 1
            initData()
        }

        val recycler = findViewById<RecyclerView>(R.id.recycler)
        recycler.setHasFixedSize(true)
        recycler.isNestedScrollingEnabled = false
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        recycler.addItemDecoration(DividerItemDecoration(recycler.context, DividerItemDecoration.VERTICAL))
        recycler.adapter = mAdapter

        //Footer
        val footerView = layoutInflater.inflate(R.layout.item_bank_footer, null)
        // Inflating with a null parent gives the footer no layout params, so full width is set
        // here by hand.
        footerView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val addBankLay = footerView.findViewById<LinearLayout>(R.id.add_bank_lay)

        addBankLay.setOnClickListener {
            isResume = true
            startActivity(Intent(baseContext, AddBankActivity::class.java))
        }

        mAdapter.addFooterView(footerView)

        // Only the child view with id remove reacts; clicks on any other child fall through the
        // when.
        mAdapter.setOnItemChildClickListener { adapter, view, i ->
            when (view.id) {
                R.id.remove -> {
                    val bean = adapter.getItem(i) as BankCardEntity.ListBean
                    showMessageDialog(bean.id)
                }
            }
        }

    }

    private fun showMessageDialog(id: Int) {

        QMUIDialog.MessageDialogBuilder(this)
                .setTitle("确定要移除该卡?")
                .addAction("否") { dialog, _ ->
                    dialog.dismiss()
                }
                .addAction(0, "是", QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, _ ->
                    dialog.dismiss()
                    // The card id is added to the common parameters, and the presenter's success
                    // callback then reloads the list.
                    val params = getCommonMap(baseContext)
                    params["id"] = id
                    mPresenter.requestBankCardRemoveInfo(params)
                }
                .create(R.style.QMUI_Dialog)
                .show()
    }

    override fun onResume() {
        super.onResume()
        if (isResume) {
            // Cleared before reloading so that a later resume without visiting the add screen does
            // not reload again.
            isResume = false
            CURRENT_PAGE = 1
            initData()
        }
    }

    override fun layoutId(): Int = R.layout.common_list_mar_10

    override fun start() {
        CURRENT_PAGE = 1
        initData()
    }

    override fun initData() {
        val params = getCommonMap(baseContext)
        mPresenter.requestBankCardInfo(params)
    }

    @SuppressLint("SetTextI18n")
    override fun showBankCardInfo(dataInfo: BankCardEntity) {

        // Looked up by id here instead of through mLayoutStatusView.
        findViewById<MultipleStatusView>(R.id.multipleStatusView)?.showContent()

        mAdapter.run {
            // Clearing before adding replaces every card, so a reload never appends duplicates of
            // cards already shown.
            baseList.clear()
            baseList.addAll(dataInfo.list!!)
            setNewData(baseList)
        }

    }

    override fun showBankCardRemoveInfo(dataInfo: String) {
        CURRENT_PAGE = 1
        initData()
    }

    override fun showError(msg: String, errorCode: Int) {
        // On error the status view is only dismissed; the user sees the message as a toast.
        mLayoutStatusView?.dismiss()

        showToast(this, msg)
    }

    override fun showLoading() {
        mLayoutStatusView?.showLoading()
    }

    override fun dismissLoading() {
        mLayoutStatusView?.dismiss()

        // Ends the header animation started by a pull refresh; each check repeats the findViewById
        // lookup.
        if (findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null && findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.isRefreshing) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        }

        // Same for the load-more state, so neither indicator keeps spinning after a response.
        if (findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null && findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.isLoading) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching after super.onDestroy keeps later presenter callbacks from reaching this
        // destroyed screen.
        mPresenter.detachView()
    }
}

/*
 * Shows the user's influence summary (count, effect value and percentage) and a list of entries,
 * all fetched in one request through EffectListPresenter. The presenter is bound to this activity
 * during construction and unbound in onDestroy. While bound, it reports back through showLoading,
 * showEffectListInfo, showError and dismissLoading. initView wires up the list and the three
 * buttons, and start issues the request built from getCommonMap. Two of the buttons open the paged
 * full list and the address book.
 */
package com.prirerex.guoxue.ui.activity.mine.user

import android.annotation.SuppressLint
import android.content.Intent
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.prirerex.guoxue.R
import com.prirerex.guoxue.base.BaseActivity
import com.prirerex.guoxue.getCommonMap
import com.prirerex.guoxue.mvp.contract.EffectListContract
import com.prirerex.guoxue.mvp.model.bean.EffectListEntity
import com.prirerex.guoxue.mvp.model.bean.EffectMoreEntity
import com.prirerex.guoxue.mvp.presenter.EffectListPresenter
import com.prirerex.guoxue.net.exception.ErrorStatus
import com.prirerex.guoxue.showToast
import com.prirerex.guoxue.ui.activity.friends.FriendsAddressBookActivity
import com.prirerex.guoxue.ui.adapter.mine.InfluenceAdapter
import kotlinx.android.synthetic.main.activity_influence.*
import java.util.ArrayList

/**
 * @Description: 个人影响力
 */
class InfluenceActivity : BaseActivity() , EffectListContract.View, View.OnClickListener {

    /**
     * Backing list shared with the adapter; showEffectListInfo changes it and then passes it back
     * to the adapter.
     */
    private var baseList: ArrayList<EffectMoreEntity.ListBean> = arrayListOf()
    private val mAdapter by lazy { InfluenceAdapter(baseList) }

    private val mPresenter  by lazy {
        EffectListPresenter()
    }

    init {
        // Runs during construction, so the lazy presenter is created and bound to this view before
        // any lifecycle callback can issue a request.
        mPresenter.attachView(this)
    }

    override fun initView() {
        mBaseLayout.visibility = View.GONE
        // Points the base class's status view at this layout's multipleStatusView, so showLoading
        // and showError act on it.
        mLayoutStatusView = multipleStatusView
        recycler.apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            adapter = mAdapter
            mAdapter.setOnItemClickListener { _, _, _ ->
            }
        }
        back.setOnClickListener(this)
        look_more.setOnClickListener(this)
        save_to_use.setOnClickListener(this)
    }

    override fun start() {
        initData()
    }
    override fun onClick(v: View) {
        when (v.id) {
            R.id.back->finish()
            R.id.look_more->startActivity(Intent(baseContext,InfluenceMoreActivity::class.java))
            R.id.save_to_use->startActivity(Intent(baseContext,FriendsAddressBookActivity::class.java))
        }
    }
    /**
     * Sends a single request with only the common parameters; unlike the paged list, no page
     * number is added.
     */
    override fun initData() {
        val params = getCommonMap(baseContext)
        mPresenter.requestEffectListInfo(params)
    }

    @SuppressLint("SetTextI18n")
    override fun showEffectListInfo(dataInfo: EffectListEntity) {
        multipleStatusView?.showContent()
        num.text = dataInfo.info!!.num.toString()
        effect.text = dataInfo.info!!.effect.toString()
        pecent.text = dataInfo.info!!.pecent.toString() + "%"
        // A missing or empty list switches to the empty view only when CURRENT_PAGE is at most 1;
        // nothing in this activity changes CURRENT_PAGE.
        if (dataInfo.list == null || dataInfo.list!!.isEmpty()) {
            if (CURRENT_PAGE <= 1) {
                multipleStatusView?.showEmpty()
                return
            }
        }
        // On page 1 the old rows are dropped first, so a response with 3 entries leaves exactly 3
        // rows instead of adding them to earlier ones.
        if (CURRENT_PAGE == 1) {
            baseList.clear()
        }
        baseList.addAll(dataInfo.list!!)
        mAdapter.setNewData(baseList)
    }

    override fun showError(msg: String, errorCode: Int) {
        mLayoutStatusView?.dismiss()
        // A network failure shows the no-network page; any other error keeps the current view and
        // shows msg as a toast.
        if (errorCode == ErrorStatus.NETWORK_ERROR) {
            multipleStatusView?.showNoNetwork()

        } else {
            showToast(this,msg)
        }
    }

    override fun showLoading() {
        mLayoutStatusView?.showLoading()
    }

    override fun dismissLoading() {
        multipleStatusView?.dismiss()
    }



    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun layoutId()= R.layout.activity_influence
}

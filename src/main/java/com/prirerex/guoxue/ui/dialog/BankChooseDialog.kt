/*
 * Shows the user's bank cards in a list with an add-card footer. Tapping a card makes it the only
 * chosen one, posts its bank name and card number over RxBus in a ChooseBankEvent, and closes the
 * dialog. The footer opens MyBankActivity instead. The adapter gets a new list from toMutableList,
 * but the card objects inside it are the same ones held in list, so choose flags set here also
 * show in the caller's list.
 */
package com.prirerex.guoxue.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout

import com.prirerex.guoxue.R
import com.prirerex.guoxue.event.ChooseBankEvent
import com.prirerex.guoxue.mvp.model.bean.WithdrawChangeEntity
import com.prirerex.guoxue.ui.activity.mine.bank.MyBankActivity
import com.prirerex.guoxue.ui.adapter.mine.MyBankChooseAdapter
import com.hwangjr.rxbus.RxBus

class BankChooseDialog(var activity: Activity, var list: List<WithdrawChangeEntity.ListBean>) : Dialog(activity, R.style.dialog_d) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.diglog_bank_choose)
        window!!.let {
            it.attributes.gravity = Gravity.CENTER
            it.setBackgroundDrawableResource(android.R.color.transparent)
        }
        initView()
        initData()
    }

    /**
     * On the first call, super.show() runs onCreate, which centres the window. The gravity set
     * afterwards here takes effect, so the dialog ends up full-width and anchored to the bottom of
     * the screen.
     */
    override fun show() {
        super.show()
        window!!.let {
            val lp = it.attributes
            lp.gravity = Gravity.BOTTOM
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = lp
        }
    }

    private fun initView() {
        val mAdapter by lazy {
            MyBankChooseAdapter(list.toMutableList())
        }
        findViewById<RecyclerView>(R.id.recycler).apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            adapter = mAdapter
        }
        // The footer is inflated without a parent, so layout params are set explicitly to make it
        // span the full width.
        var footerView = layoutInflater.inflate(R.layout.item_bank_choose_footer, null)
        footerView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        footerView.findViewById<LinearLayout>(R.id.add_bank_lay).setOnClickListener {
            activity.startActivity(Intent(activity, MyBankActivity::class.java))
            dismiss()
        }
        mAdapter.addFooterView(footerView)
        mAdapter.setOnItemClickListener { adapter, _, i ->
            val bean = adapter.getItem(i) as WithdrawChangeEntity.ListBean
            // Every card's flag is cleared before the tapped one is set, so only the tapped bean
            // ends up chosen. The tapped bean is one of the same objects held in list.
            if (list.isNotEmpty()) {
                for (index in 0 until list.size) {
                    list[index].choose = false
                }
                bean.choose = true
                // Two rows' flags changed, so every row is rebound before the event is posted and
                // the dialog closes.
                mAdapter.notifyDataSetChanged()
                RxBus.get().post(ChooseBankEvent(bean.bank_name!!, bean.bank_card_number!!))
                dismiss()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initData() {

    }
}

/*
 * Lists bank cards in item_my_bank rows showing bank name and card number. Taps on the remove view
 * are registered as child clicks for the adapter's item-child click listener. The row background
 * alternates with the adapter position.
 */
package com.prirerex.guoxue.ui.adapter.mine

import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.guoxue.R
import com.prirerex.guoxue.mvp.model.bean.BankCardEntity

class MyBankAdapter(data:MutableList<BankCardEntity.ListBean>?) :BaseQuickAdapter<BankCardEntity.ListBean,BaseViewHolder>(R.layout.item_my_bank,data){

    override fun convert(helper: BaseViewHolder, item: BankCardEntity.ListBean?) {
        item?.let {
            helper.addOnClickListener(R.id.remove).setText(R.id.name,item.bank_name).setText(R.id.card,item.bank_card_number)
            val bankLay: LinearLayout = helper.getView(R.id.bank_lay)
            val position=helper.adapterPosition
            // Odd positions get the red border and even positions, including 0, get the blue one.
            // For example, three cards show blue, red, blue. Both branches set a background, so
            // reused rows are always repainted.
            when(position%2){
                1->{
                    bankLay.setBackgroundResource(R.drawable.common_textview_border_red)
                }
                else-> {
                    bankLay.setBackgroundResource(R.drawable.common_textview_border_blue)
                }
            }
        }

    }
}

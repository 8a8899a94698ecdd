package com.prirerex.guoxue.widget

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.prirerex.guoxue.getCommonMap
import com.prirerex.guoxue.mvp.contract.RegionContract
import com.prirerex.guoxue.mvp.model.bean.AddressBean
import com.prirerex.guoxue.mvp.presenter.RegionPresenter

/**
 * 省市区三级联动选择器（界面由代码生成）：顶部“取消/确定”，其下为省、市、区三个页签和当前级别的列表。
 * 显示时请求省份；选中省份后请求其下城市，选中城市后请求其下区县。
 * 点“确定”时把“省 市 区”名称和三级编码交给[OnAddressPickerSureListener.onSureClick]。
 */
class PickerAddressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), RegionContract.View {

    interface OnAddressPickerSureListener {
        fun onSureClick(address: String, provinceCode: String, cityCode: String, districtCode: String)

        fun onCancelClick()
    }

    private val mPresenter by lazy { RegionPresenter() }
    private var listener: OnAddressPickerSureListener? = null

    private val density = resources.displayMetrics.density
    private val accentColor = themeAccent(context)
    private val textColor = Color.parseColor("#333333")

    /** 各级（0省 1市 2区）已加载的列表，null表示尚未加载 */
    private val levelItems = arrayOfNulls<List<AddressBean.AddressItemBean>>(3)
    /** 各级已选中的项 */
    private val chosen = arrayOfNulls<AddressBean.AddressItemBean>(3)
    /** 列表当前显示的级别 */
    private var level = 0
    private val tabs = ArrayList<TextView>()
    private val itemAdapter = ItemAdapter()

    init {
        orientation = VERTICAL
        setBackgroundColor(Color.WHITE)
        isClickable = true

        val bar = LinearLayout(context)
        bar.gravity = Gravity.CENTER_VERTICAL
        val cancel = textView("取消", textColor)
        cancel.setOnClickListener { listener?.onCancelClick() }
        val title = textView("选择地区", textColor)
        title.gravity = Gravity.CENTER
        val sure = textView("确定", accentColor)
        sure.setOnClickListener { sure() }
        bar.addView(cancel)
        bar.addView(title, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        bar.addView(sure)
        addView(bar, LayoutParams(LayoutParams.MATCH_PARENT, dp(48)))

        val tabRow = LinearLayout(context)
        for (i in 0 until 3) {
            val tab = textView("", textColor)
            tab.setOnClickListener {
                if (levelItems[i] != null) {
                    level = i
                    refresh()
                }
            }
            tabs.add(tab)
            tabRow.addView(tab)
        }
        addView(tabRow, LayoutParams(LayoutParams.MATCH_PARENT, dp(44)))

        val line = View(context)
        line.setBackgroundColor(Color.parseColor("#EEEEEE"))
        addView(line, LayoutParams(LayoutParams.MATCH_PARENT, 1))

        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = itemAdapter
        addView(list, LayoutParams(LayoutParams.MATCH_PARENT, dp(300)))
        refresh()
    }

    fun setOnAddressPickerSure(listener: OnAddressPickerSureListener) {
        this.listener = listener
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mPresenter.attachView(this)
        if (levelItems[0] == null) {
            mPresenter.requestRegionProvinceInfo(getCommonMap(context))
        }
    }

    override fun onDetachedFromWindow() {
        mPresenter.detachView()
        super.onDetachedFromWindow()
    }

    override fun showRegionProvinceInfo(dataInfo: AddressBean) = showLevel(0, dataInfo)

    override fun showRegionCityInfo(dataInfo: AddressBean) = showLevel(1, dataInfo)

    override fun showRegionDistrictInfo(dataInfo: AddressBean) = showLevel(2, dataInfo)

    override fun showError(msg: String, errorCode: Int) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    private fun showLevel(index: Int, dataInfo: AddressBean) {
        levelItems[index] = dataInfo.list ?: emptyList()
        level = index
        refresh()
    }

    /**
     * 选中某级的一项：清空其下各级，并请求下一级（市按省份编码查，区按城市编码查）。
     */
    private fun choose(item: AddressBean.AddressItemBean) {
        chosen[level] = item
        for (i in level + 1 until 3) {
            chosen[i] = null
            levelItems[i] = null
        }
        if (level < 2) {
            val map = getCommonMap(context)
            if (level == 0) {
                map["province"] = item.id.toString()
                mPresenter.requestRegionCityInfo(map)
            } else {
                map["city"] = item.id.toString()
                mPresenter.requestRegionDistrictInfo(map)
            }
        }
        refresh()
    }

    private fun sure() {
        // 城市下没有区县时（列表为空）可不选区县
        val noDistrict = levelItems[2]?.isEmpty() == true
        val province = chosen[0]
        val city = chosen[1]
        val district = chosen[2]
        if (province == null || city == null || (district == null && !noDistrict)) {
            Toast.makeText(context, "请选择省市区", Toast.LENGTH_SHORT).show()
            return
        }
        val address = listOfNotNull(province.name, city.name, district?.name).joinToString(" ")
        listener?.onSureClick(address, province.id.toString(), city.id.toString(), district?.id?.toString() ?: "")
    }

    private fun refresh() {
        for (i in 0 until 3) {
            val tab = tabs[i]
            // 页签显示到第一个未选的级别为止
            tab.visibility = if (i == 0 || chosen[i - 1] != null) View.VISIBLE else View.GONE
            tab.text = chosen[i]?.name ?: "请选择"
            tab.setTextColor(if (i == level) accentColor else textColor)
        }
        itemAdapter.notifyDataSetChanged()
    }

    private fun textView(text: String, color: Int): TextView {
        val view = TextView(context)
        view.text = text
        view.setTextColor(color)
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        view.gravity = Gravity.CENTER_VERTICAL
        view.setPadding(dp(16), 0, dp(16), 0)
        return view
    }

    private fun dp(value: Int) = (value * density).toInt()

    private fun themeAccent(context: Context): Int {
        val value = TypedValue()
        return if (context.theme.resolveAttribute(android.R.attr.colorAccent, value, true) && value.type >= TypedValue.TYPE_FIRST_COLOR_INT) {
            value.data
        } else {
            Color.parseColor("#C0392B")
        }
    }

    private inner class ItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private fun items() = levelItems[level] ?: emptyList()

        override fun getItemCount() = items().size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = textView("", textColor)
            view.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, dp(44))
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items()[position]
            val view = holder.itemView as TextView
            view.text = item.name
            view.setTextColor(if (chosen[level]?.id == item.id) accentColor else textColor)
            view.setOnClickListener { choose(item) }
        }
    }
}

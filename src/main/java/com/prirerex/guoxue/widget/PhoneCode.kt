package com.prirerex.guoxue.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 一排数字密码框（4位）。输入由覆盖在框上的透明输入框接收，已输入的位显示为圆点；
 * 每次输入变化回调[OnInputListener.onInput]，填满全部框时回调[OnInputListener.onSuccess]。
 */
class PhoneCode @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    interface OnInputListener {
        /** 输入变化但尚未填满 */
        fun onInput()

        /** 全部框已填满 */
        fun onSuccess(code: String)
    }

    private val codeLength = 4
    private val density = resources.displayMetrics.density
    private val boxes = ArrayList<TextView>()
    private val input = EditText(context)
    private var onInputListener: OnInputListener? = null

    init {
        val row = LinearLayout(context)
        row.orientation = LinearLayout.HORIZONTAL
        row.gravity = Gravity.CENTER
        val size = (45 * density).toInt()
        val gap = (10 * density).toInt()
        for (i in 0 until codeLength) {
            val box = TextView(context)
            box.gravity = Gravity.CENTER
            box.setTextColor(Color.parseColor("#333333"))
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            val lp = LinearLayout.LayoutParams(size, size)
            if (i > 0) lp.leftMargin = gap
            row.addView(box, lp)
            boxes.add(box)
        }
        addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        // 透明输入框盖在整排框上，点按即可弹出数字键盘
        input.setBackgroundColor(Color.TRANSPARENT)
        input.setPadding(0, 0, 0, 0)
        input.minHeight = 0
        input.setTextColor(Color.TRANSPARENT)
        input.isCursorVisible = false
        input.isLongClickable = false
        input.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        input.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(codeLength))
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                val code = s.toString()
                showCode(code)
                if (code.length == codeLength) {
                    onInputListener?.onSuccess(code)
                } else {
                    onInputListener?.onInput()
                }
            }
        })
        addView(input, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        showCode("")
    }

    fun setOnInputListener(listener: OnInputListener) {
        onInputListener = listener
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        post {
            input.requestFocus()
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm?.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    private fun showCode(code: String) {
        for (i in 0 until codeLength) {
            boxes[i].text = if (i < code.length) "●" else ""
            val bg = GradientDrawable()
            bg.setColor(Color.WHITE)
            bg.cornerRadius = 4 * density
            // 下一个待输入的框描深色边
            bg.setStroke(density.toInt().coerceAtLeast(1), Color.parseColor(if (i == code.length) "#666666" else "#CCCCCC"))
            boxes[i].background = bg
        }
    }
}

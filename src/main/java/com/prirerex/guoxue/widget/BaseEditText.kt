package com.prirerex.guoxue.widget

import android.content.Context
import android.support.v7.widget.AppCompatEditText
import android.util.AttributeSet

/**
 * 搜索框、昵称等页面共用的输入框；调用方只用到EditText本身的成员（text、setText、
 * addTextChangedListener、setOnEditorActionListener）。
 */
class BaseEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr)

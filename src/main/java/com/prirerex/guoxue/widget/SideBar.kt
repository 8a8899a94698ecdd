package com.prirerex.guoxue.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

/**
 * 通讯录右侧字母索引（A–Z、#）：按住或滑过时回调所触字母，并在 [setTextView] 给出的 TextView 中显示它。
 */
class SideBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val letters = Array(26) { ('A' + it).toString() } + "#"
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = 12 * resources.displayMetrics.scaledDensity
        textAlign = Paint.Align.CENTER
    }
    private var choose = -1
    private var textDialog: TextView? = null
    private var listener: ((String) -> Unit)? = null

    fun setTextView(textView: TextView) {
        textDialog = textView
    }

    fun setOnTouchingLetterChangedListener(listener: (String) -> Unit) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val slot = height.toFloat() / letters.size
        for (i in letters.indices) {
            paint.color = if (i == choose) Color.parseColor("#D4A24C") else Color.parseColor("#666666")
            canvas.drawText(letters[i], width / 2f, slot * i + slot / 2 - (paint.descent() + paint.ascent()) / 2, paint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                val index = if (height > 0) (event.y / height * letters.size).toInt() else -1
                if (index != choose && index in letters.indices) {
                    choose = index
                    listener?.invoke(letters[index])
                    textDialog?.apply {
                        text = letters[index]
                        visibility = View.VISIBLE
                    }
                    invalidate()
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                choose = -1
                textDialog?.visibility = View.GONE
                invalidate()
            }
        }
        return true
    }
}

package com.prirerex.guoxue.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * 星级评分：用户点按或滑动设置分数（0..5），[starMark]读回当前分数。
 */
class StarBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val starCount = 5
    private val density = resources.displayMetrics.density
    private val starSize = 24 * density
    private val starSpacing = 8 * density
    private val emptyPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#DDDDDD") }
    private val fullPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FFB400") }
    private val starPath = Path()

    private var integerMark = false

    /** 当前分数，0表示未评分 */
    var starMark = 0f
        private set

    init {
        // 五角星外接圆半径为starSize/2，自(0,0)起的方框内
        val r = starSize / 2
        for (i in 0 until 10) {
            val radius = if (i % 2 == 0) r else r * 0.4f
            val angle = Math.toRadians(-90.0 + i * 36.0)
            val x = r + radius * Math.cos(angle).toFloat()
            val y = r + radius * Math.sin(angle).toFloat()
            if (i == 0) starPath.moveTo(x, y) else starPath.lineTo(x, y)
        }
        starPath.close()
    }

    /**
     * true时分数只取整数（按所触位置向上取整）。
     */
    fun setIntegerMark(integer: Boolean) {
        integerMark = integer
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val w = starCount * starSize + (starCount - 1) * starSpacing + paddingLeft + paddingRight
        val h = starSize + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(w.toInt(), widthMeasureSpec), resolveSize(h.toInt(), heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (i in 0 until starCount) {
            val left = paddingLeft + i * (starSize + starSpacing)
            canvas.save()
            canvas.translate(left, paddingTop.toFloat())
            canvas.drawPath(starPath, emptyPaint)
            val fill = Math.min(1f, starMark - i)
            if (fill > 0f) {
                canvas.clipRect(0f, 0f, starSize * fill, starSize)
                canvas.drawPath(starPath, fullPaint)
            }
            canvas.restore()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                parent?.requestDisallowInterceptTouchEvent(event.action != MotionEvent.ACTION_UP)
                val x = event.x - paddingLeft
                // 星与星之间的空隙算作前一颗星已满
                val index = (x / (starSize + starSpacing)).toInt()
                val inStar = x - index * (starSize + starSpacing)
                var mark = index + Math.min(1f, inStar / starSize)
                mark = Math.max(0f, Math.min(starCount.toFloat(), mark))
                if (integerMark) mark = Math.ceil(mark.toDouble()).toFloat()
                if (mark != starMark) {
                    starMark = mark
                    invalidate()
                }
                return true
            }
            MotionEvent.ACTION_CANCEL -> parent?.requestDisallowInterceptTouchEvent(false)
        }
        return super.onTouchEvent(event)
    }
}

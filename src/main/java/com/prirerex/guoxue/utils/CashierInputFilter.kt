package com.prirerex.guoxue.utils

import android.text.InputFilter
import android.text.Spanned

/**
 * 金额输入过滤：只收数字和一个小数点，小数最多两位。
 * The balance limit is checked by the screen itself when the amount is sent.
 */
class CashierInputFilter : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val head = dest.subSequence(0, dstart).toString()
        val tail = dest.subSequence(dend, dest.length).toString()
        var hasPoint = head.contains('.') || tail.contains('.')
        val kept = StringBuilder()
        for (i in start until end) {
            val c = source[i]
            if (c in '0'..'9') {
                kept.append(c)
            } else if (c == '.' && !hasPoint) {
                hasPoint = true
                kept.append(c)
            }
        }
        // Drops inserted characters from the end until at most two decimals remain,
        // e.g. "12.345" entered at once becomes "12.34".
        while (kept.isNotEmpty() && decimals(head + kept + tail) > 2) {
            kept.setLength(kept.length - 1)
        }
        return if (kept.length == end - start) null else kept.toString()
    }

    private fun decimals(text: String): Int {
        val point = text.indexOf('.')
        return if (point < 0) 0 else text.length - point - 1
    }
}

package com.prirerex.guoxue.utils

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 通用工具
 */
object AppUtils {

    /** An amount as text with two decimals, rounded half up: 25.0 gives "25.00", 0.125 gives "0.13". */
    fun formatAmount(value: Double): String {
        return BigDecimal(value.toString()).setScale(2, RoundingMode.HALF_UP).toPlainString()
    }
}

package com.prirerex.guoxue

object Constants {
    /** Request and result codes of the screens started for a result. */
    const val RESULT_CODE_1 = 1
    const val RESULT_CODE_2 = 2
    const val RESULT_CODE_4 = 4
}

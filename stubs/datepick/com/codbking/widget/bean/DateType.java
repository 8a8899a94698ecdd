// Stand-in for com.codbking.widget.bean.DateType (codbking date picker): what the DatePickDialog picks.
package com.codbking.widget.bean;

public enum DateType {
    /** Year, month and day. */
    TYPE_YMD,
    /** Hour and minute (24-hour). */
    TYPE_HM
}

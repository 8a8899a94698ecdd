// Stand-in for com.codbking.widget.OnChangeLisener (codbking date picker): told each time the picked date changes.
package com.codbking.widget;

import java.util.Date;

public interface OnChangeLisener {
    void onChanged(Date date);
}

// Stand-in for QMUI Android (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton): a plain Button.
package com.qmuiteam.qmui.widget.roundwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A Button (text, visibility and clicks are all the app uses), without a plain Button's minimum size and
 * vertical padding, so that its whole text shows at the small sizes the layouts give it.
 */
public class QMUIRoundButton extends Button {

    public QMUIRoundButton(Context context) {
        this(context, null);
    }

    public QMUIRoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinHeight(0);
        setMinimumHeight(0);
        setMinWidth(0);
        setMinimumWidth(0);
        setPadding(getPaddingLeft(), 0, getPaddingRight(), 0);
    }
}

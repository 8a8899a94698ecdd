// Stand-in for QMUI Android (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton): a plain Button.
package com.qmuiteam.qmui.widget.roundwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** A Button (text, visibility and clicks are all the app uses). */
public class QMUIRoundButton extends Button {

    public QMUIRoundButton(Context context) {
        super(context);
    }

    public QMUIRoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

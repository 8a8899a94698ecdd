// Stand-in for com.mingle.sweetpick.DimEffect (SweetSheet library): darkens what lies behind the sheet.
package com.mingle.sweetpick;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class DimEffect extends Effect {
    private final float value;

    /** {@code value} is the strength on a 0..10 scale (10 is fully black). */
    public DimEffect(float value) {
        this.value = value;
    }

    @Override
    void apply(ViewGroup parent, View background) {
        float level = Math.max(0f, Math.min(value, 10f)) / 10f;
        background.setBackgroundColor(Color.argb(Math.round(255 * level), 0, 0, 0));
    }
}

// Stand-in for com.mingle.sweetpick.BlurEffect (SweetSheet library): blurs what lies behind the sheet, by
// drawing the parent into a bitmap shrunk by the given factor and stretching it back over the parent.
package com.mingle.sweetpick;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

public class BlurEffect extends Effect {
    private final float value;

    public BlurEffect(float value) {
        this.value = value;
    }

    @Override
    void apply(ViewGroup parent, View background) {
        float factor = Math.max(1f, value);
        int width = (int) (parent.getWidth() / factor);
        int height = (int) (parent.getHeight() / factor);
        if (width < 1 || height < 1) {
            return;
        }
        Bitmap small = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(small);
        canvas.scale(1f / factor, 1f / factor);
        parent.draw(canvas);
        BitmapDrawable drawable = new BitmapDrawable(parent.getResources(), small);
        drawable.setFilterBitmap(true);
        background.setBackground(drawable);
    }
}

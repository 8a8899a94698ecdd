package com.prirerex.guoxue.im.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import com.prirerex.guoxue.im.file.FileManager;

/**
 * Default avatars for users without a portrait.
 */
public class RongGenerate {

    private static final int SIZE = 120;
    private static final int[] COLORS = {0xFFE57373, 0xFF64B5F6, 0xFF81C784, 0xFFFFB74D, 0xFFBA68C8, 0xFF4DB6AC};

    /**
     * Draws a square in a colour picked by the id with the name's first character on it, saves it
     * under files/avatar and returns its file Uri string (null if it cannot be saved).
     */
    public static String generateDefaultAvatar(Context context, String id, String name) {
        String key = id == null ? "" : id;
        String first = TextUtils.isEmpty(name) ? "?" : name.substring(0, name.offsetByCodePoints(0, 1));
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(COLORS[(key.hashCode() & 0x7fffffff) % COLORS.length]);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(SIZE / 2f);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        canvas.drawText(first.toUpperCase(), SIZE / 2f, SIZE / 2f - (metrics.ascent + metrics.descent) / 2, paint);
        return new FileManager(context).saveBitmap(bitmap, "avatar", key.replaceAll("[^0-9A-Za-z_-]", "_") + ".png");
    }
}

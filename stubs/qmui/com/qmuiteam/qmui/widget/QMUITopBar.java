// Stand-in for QMUI Android (com.qmuiteam.qmui.widget.QMUITopBar): only the members this app calls.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** A plain horizontal bar: buttons added on the left and right, the title centred. */
public class QMUITopBar extends RelativeLayout {

    private final LinearLayout leftLayout;
    private final LinearLayout rightLayout;
    private TextView titleView;

    public QMUITopBar(Context context) {
        this(context, null);
    }

    public QMUITopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            // Callers change the background's alpha, so there always is one.
            setBackground(new ColorDrawable(Color.WHITE));
        }
        leftLayout = new LinearLayout(context);
        leftLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        lp.addRule(CENTER_VERTICAL);
        addView(leftLayout, lp);
        rightLayout = new LinearLayout(context);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);
        addView(rightLayout, lp);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Unless the layout fixes the height, the bar is 56dp high.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(dp(56), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Shows the title in the middle of the bar. (Returns nothing: the app also writes
     * {@code topBar.title = "..."}, which Kotlin allows only for a void setter.)
     */
    public void setTitle(String title) {
        if (titleView == null) {
            titleView = new TextView(getContext());
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            titleView.setTextColor(Color.BLACK);
            titleView.setSingleLine(true);
            titleView.setGravity(Gravity.CENTER);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(CENTER_IN_PARENT);
            addView(titleView, lp);
        }
        titleView.setText(title);
    }

    /** The title shown, or null before one is set. */
    public String getTitle() {
        return titleView == null ? null : titleView.getText().toString();
    }

    /** Adds a back-arrow button on the left; the caller gives it its click listener. */
    public ImageButton addLeftBackImageButton() {
        ImageButton button = imageButton(new BackArrowDrawable(dp(12), dp(2)));
        leftLayout.addView(button, new LinearLayout.LayoutParams(dp(48), LayoutParams.MATCH_PARENT));
        return button;
    }

    /** Adds a text button with the given id on the right. */
    public Button addRightTextButton(String text, int id) {
        Button button = new Button(getContext());
        button.setId(id);
        button.setText(text);
        button.setAllCaps(false);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setMinWidth(0);
        button.setMinimumWidth(0);
        button.setPadding(dp(12), 0, dp(12), 0);
        rightLayout.addView(button, 0, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return button;
    }

    /** Adds an image button with the given drawable and id on the right. */
    public ImageButton addRightImageButton(int drawableResId, int id) {
        ImageButton button = imageButton(ContextCompat.getDrawable(getContext(), drawableResId));
        button.setId(id);
        rightLayout.addView(button, 0, new LinearLayout.LayoutParams(dp(48), LayoutParams.MATCH_PARENT));
        return button;
    }

    private ImageButton imageButton(Drawable drawable) {
        ImageButton button = new ImageButton(getContext());
        button.setImageDrawable(drawable);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setScaleType(ImageButton.ScaleType.CENTER_INSIDE);
        return button;
    }

    /** A "<" chevron drawn with lines, so the bar needs no image resource. */
    private static final class BackArrowDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int size;

        BackArrowDrawable(int size, int stroke) {
            this.size = size;
            paint.setColor(Color.DKGRAY);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float half = size / 2f;
            float cx = b.exactCenterX();
            float cy = b.exactCenterY();
            Path path = new Path();
            path.moveTo(cx + half / 2, cy - half);
            path.lineTo(cx - half / 2, cy);
            path.lineTo(cx + half / 2, cy + half);
            canvas.drawPath(path, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size * 2;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}

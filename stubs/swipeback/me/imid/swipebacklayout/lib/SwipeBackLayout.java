// Stand-in for SwipeBackLayout (me.imid.swipebacklayout.lib.SwipeBackLayout): only the members this app calls.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds the activity's whole window content. With the gesture enabled, a drag that starts at the
 * tracked (left) edge moves the content along; let go past a third of the width, the content slides
 * out and the activity finishes, otherwise it slides back.
 */
public class SwipeBackLayout extends FrameLayout {

    public static final int EDGE_LEFT = 1;

    private static final float FINISH_THRESHOLD = 0.3f;

    private Activity mActivity;
    private View mContentView;
    private boolean mEnable = true;
    private int mEdgeFlags = EDGE_LEFT;
    private final int mEdgeSize;
    private final int mTouchSlop;
    private boolean mFromEdge;
    private boolean mDragging;
    private float mDownX;
    private float mDownY;

    public SwipeBackLayout(Context context) {
        super(context);
        mEdgeSize = (int) (20 * getResources().getDisplayMetrics().density + 0.5f);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    /** Which edges start the gesture; the app uses EDGE_LEFT. */
    public void setEdgeTrackingEnabled(int edgeFlags) {
        mEdgeFlags = edgeFlags;
    }

    /** Moves the activity's window content (the decor view's child) under this layout. */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = activity.findViewById(android.R.id.content);
        while (content.getParent() != decor) {
            content = (View) content.getParent();
        }
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        Drawable background = a.getDrawable(0);
        a.recycle();
        if (content.getBackground() == null) {
            // The window itself is transparent (see SwipeBackActivityHelper), so the page keeps the theme's background.
            content.setBackground(background);
        }
        decor.removeView(content);
        addView(content);
        mContentView = content;
        decor.addView(this, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Slides the content out to the right, then finishes the activity. */
    public void scrollToFinishActivity() {
        if (mContentView == null || getWidth() == 0) {
            finishActivity();
            return;
        }
        mContentView.animate().translationX(getWidth()).setDuration(250).withEndAction(new Runnable() {
            @Override
            public void run() {
                finishActivity();
            }
        });
    }

    private void finishActivity() {
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.finish();
            mActivity.overridePendingTransition(0, 0);
        }
    }

    private boolean canStart(MotionEvent ev) {
        return mEnable && mContentView != null && (mEdgeFlags & EDGE_LEFT) != 0 && ev.getX() <= mEdgeSize;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mFromEdge = canStart(ev);
                mDragging = false;
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                if (mFromEdge && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
                    mDragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mFromEdge = false;
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch.
                mFromEdge = canStart(ev);
                mDownX = ev.getX();
                mDownY = ev.getY();
                return mFromEdge;
            case MotionEvent.ACTION_MOVE:
                if (!mFromEdge) {
                    return false;
                }
                float dx = Math.max(0, ev.getX() - mDownX);
                if (mDragging || dx > mTouchSlop) {
                    mDragging = true;
                    mContentView.setTranslationX(dx);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasDragging = mDragging;
                mFromEdge = false;
                mDragging = false;
                if (wasDragging) {
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP
                            && mContentView.getTranslationX() > getWidth() * FINISH_THRESHOLD) {
                        scrollToFinishActivity();
                    } else {
                        mContentView.animate().translationX(0).setDuration(200);
                    }
                }
                return wasDragging;
        }
        return false;
    }
}

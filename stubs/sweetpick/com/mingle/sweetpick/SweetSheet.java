// Stand-in for com.mingle.sweetpick.SweetSheet (SweetSheet library): a menu sheet that opens at the bottom
// of the given parent over a background effect, and reports the tapped entry to its listener.
package com.mingle.sweetpick;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mingle.entity.MenuEntity;

import java.util.ArrayList;
import java.util.List;

public class SweetSheet {

    public interface OnMenuItemClickListener {
        /** Return true to close the sheet after the tap. */
        boolean onItemClick(int position, MenuEntity menuEntity);
    }

    private final ViewGroup parent;
    private List<MenuEntity> menuList = new ArrayList<>();
    private Delegate delegate = new RecyclerViewDelegate(false);
    private Effect effect;
    private OnMenuItemClickListener listener;
    private FrameLayout shown;

    public SweetSheet(ViewGroup parent) {
        this.parent = parent;
    }

    /** The list is read each time the sheet opens, so later changes to it show on the next opening. */
    public void setMenuList(List<MenuEntity> menuList) {
        this.menuList = menuList != null ? menuList : new ArrayList<MenuEntity>();
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void setBackgroundEffect(Effect effect) {
        this.effect = effect;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    public boolean isShow() {
        return shown != null;
    }

    public void toggle() {
        if (isShow()) {
            dismiss();
        } else {
            show();
        }
    }

    /**
     * The layer appears at once with no animation, whereas the library animates the sheet and its
     * background into view.
     */
    public void show() {
        if (isShow()) {
            return;
        }
        FrameLayout layer = new FrameLayout(parent.getContext());
        View background = new View(parent.getContext());
        if (effect != null) {
            effect.apply(parent, background);
        }
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layer.addView(background, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View menu = delegate.createMenuView(parent.getContext(), menuList, new Delegate.OnChosen() {
            @Override
            public void onChosen(int position, MenuEntity entry) {
                if (listener == null || listener.onItemClick(position, entry)) {
                    dismiss();
                }
            }
        });
        layer.addView(menu, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        parent.addView(layer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        shown = layer;
    }

    /**
     * The layer is removed at once, whereas the library animates the sheet out before removing it.
     */
    public void dismiss() {
        if (shown != null) {
            parent.removeView(shown);
            shown = null;
        }
    }
}

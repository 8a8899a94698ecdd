// Stand-in for com.mingle.sweetpick.Delegate (SweetSheet library): builds the sheet's menu view.
package com.mingle.sweetpick;

import android.content.Context;
import android.view.View;

import com.mingle.entity.MenuEntity;

import java.util.List;

public abstract class Delegate {

    interface OnChosen {
        void onChosen(int position, MenuEntity entry);
    }

    /** The view listing {@code menus}; a tap on an entry calls {@code onChosen} with its position and entry. */
    abstract View createMenuView(Context context, List<MenuEntity> menus, OnChosen onChosen);
}

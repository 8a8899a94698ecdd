// Stand-in for com.mingle.sweetpick.Effect (SweetSheet library): how the area behind an open sheet looks.
package com.mingle.sweetpick;

import android.view.View;
import android.view.ViewGroup;

public abstract class Effect {
    /** Styles {@code background}, the view laid over {@code parent} behind the sheet. */
    abstract void apply(ViewGroup parent, View background);
}

// Stand-in for FlycoTabLayout (com.flyco.tablayout.listener.OnTabSelectListener).
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    /** A tap chose another tab. */
    void onTabSelect(int position);

    /** A tap on the tab already selected. */
    void onTabReselect(int position);
}

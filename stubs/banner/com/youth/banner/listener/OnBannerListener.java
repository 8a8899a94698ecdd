// Stand-in for com.youth.banner.listener.OnBannerListener (youth Banner library): click callback of Banner.
package com.youth.banner.listener;

public interface OnBannerListener {
    /** Called with the 0-based position of the tapped image. */
    void OnBannerClick(int position);
}

// Stand-in for com.youth.banner.Transformer (youth Banner library): page animations for Banner.setBannerAnimation.
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

public final class Transformer {
    /** The plain slide between pages: leaves each page as the ViewPager lays it out. */
    public static final ViewPager.PageTransformer Default = new ViewPager.PageTransformer() {
        @Override
        public void transformPage(View page, float position) {
            page.setTranslationX(0f);
            page.setAlpha(1f);
        }
    };

    private Transformer() {
    }
}

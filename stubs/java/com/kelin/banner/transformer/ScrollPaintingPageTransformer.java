// Stand-in for the kelin banner library (com.kelin.banner, not served by any registry): a
// "scroll painting" page change. The page being left rolls up towards its left edge like a
// hanging scroll while it stays in place, and uncovers the next page lying still beneath it.
// Use it with ViewPager.setPageTransformer(true, ..) so the leaving page is drawn on top.
package com.kelin.banner.transformer;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class ScrollPaintingPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(@NonNull View page, float position) {
        int width = page.getWidth();
        if (position <= -1 || position >= 1) {
            // Off screen: plain state.
            page.setTranslationX(0);
            page.setScaleX(1);
            page.setAlpha(1);
        } else if (position <= 0) {
            // Leaving page: held in place, rolled up towards its left edge.
            page.setPivotX(0);
            page.setPivotY(page.getHeight() * 0.5f);
            page.setTranslationX(-position * width);
            page.setScaleX(1 + position);
            page.setAlpha(1);
        } else {
            // Next page: held in place beneath, fading in as it is uncovered.
            page.setTranslationX(-position * width);
            page.setScaleX(1);
            page.setAlpha(1 - position * 0.5f);
        }
    }
}

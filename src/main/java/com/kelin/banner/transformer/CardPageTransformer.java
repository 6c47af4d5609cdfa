/*
 * Gives a ViewPager a card-stack look: pages left of center rotate and slide away, while pages to
 * the right stay stacked behind the current one, shrinking and shifting down with distance.
 */
package com.kelin.banner.transformer;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 卡片式轮播图效果
 */
public class CardPageTransformer implements ViewPager.PageTransformer {

    private int scaleOffset;

    public CardPageTransformer() {
        this(40);
    }

    public CardPageTransformer(int mScaleOffset) {
        scaleOffset = mScaleOffset;
    }

    @SuppressLint("NewApi")
    @Override
    public void transformPage(View page, float position) {

        if (position < -1) { // 页面迁出整个屏幕左侧，复位
            page.setTranslationX(0);
            page.setRotation(0);
        } else if (position <= 0) { // [-1, 0]，页面随位置旋转，最多45度
            page.setRotation(45 * position);
            page.setTranslationX(position * (page.getWidth() / 3));
        } else { // 右侧页面复位旋转，按位置缩放并平移
            page.setTranslationX(0);
            page.setRotation(0);

            // 页面越靠近屏幕中央越大
            float scale = (page.getWidth() - scaleOffset * position) / page.getWidth();
            // With the default offset 40 and a 400 px page at position 1, scale is (400 - 40) /
            // 400 = 0.9.
            page.setScaleX(scale);
            page.setScaleY(scale);

            // This cancels the pager's normal sideways offset, so right-hand pages sit under the
            // current one, each 0.8 × offset lower per step.
            page.setTranslationX(-page.getWidth() * position);
            page.setTranslationY(0.8f * scaleOffset * position);
        }

    }
}

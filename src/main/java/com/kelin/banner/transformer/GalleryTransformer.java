/*
 * Shrinks and fades each page by 30% per page of distance from center, and lifts only the page
 * within a quarter page of center.
 */
package com.kelin.banner.transformer;

import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.ViewPager;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class GalleryTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(@NonNull View page, float position) {
        float scale = 1 - Math.abs(position) * 0.3f;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(scale);
        // At position 0.5 this gives -0.25, which puts the pivot left of the page; at -0.5 it
        // gives 2.25, which puts it to the right.
        float right = 1 - position - (position > 0 ? 1 : -1) * 0.75f;
        page.setPivotX((float) page.getWidth() * right * 0.5f);
        page.setPivotY((float) page.getHeight() * 0.50f);
        page.setElevation(position > -0.25 && position < 0.25 ? 1f : 0f);
    }
}

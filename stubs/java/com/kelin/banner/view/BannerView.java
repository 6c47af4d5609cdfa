// Stand-in for the kelin banner library (com.kelin.banner, not served by any registry): a
// ViewPager showing one page per BannerItem (the page is the item's createView). It drives a
// PointIndicatorView: the one given to setIndicatorView, or else the first one found among its
// siblings in the same parent when it is attached.
package com.kelin.banner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.kelin.banner.BannerItem;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends ViewPager {

    private final List<BannerItem> entries = new ArrayList<>();
    private PointIndicatorView indicatorView;

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new BannerAdapter());
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (indicatorView != null) {
                    indicatorView.setSelectedPosition(position);
                }
            }
        });
    }

    /**
     * Shows the items, one page each, starting at the first. A list holding the same items
     * (BannerItem.isSameItem, in the same order) as the one shown changes nothing.
     */
    public void setEntries(List<? extends BannerItem> items) {
        List<BannerItem> next = new ArrayList<>();
        if (items != null) {
            for (BannerItem item : items) {
                if (item != null) {
                    next.add(item);
                }
            }
        }
        if (sameItems(next)) {
            return;
        }
        entries.clear();
        entries.addAll(next);
        getAdapter().notifyDataSetChanged();
        setCurrentItem(0, false);
        updateIndicator();
    }

    public void setIndicatorView(PointIndicatorView indicator) {
        this.indicatorView = indicator;
        updateIndicator();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (indicatorView == null) {
            ViewParent parent = getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) parent;
                for (int i = 0; i < group.getChildCount(); i++) {
                    View child = group.getChildAt(i);
                    if (child instanceof PointIndicatorView) {
                        setIndicatorView((PointIndicatorView) child);
                        break;
                    }
                }
            }
        }
    }

    private boolean sameItems(List<BannerItem> next) {
        if (next.size() != entries.size()) {
            return false;
        }
        for (int i = 0; i < next.size(); i++) {
            if (!entries.get(i).isSameItem(next.get(i))) {
                return false;
            }
        }
        return true;
    }

    private void updateIndicator() {
        if (indicatorView != null) {
            indicatorView.setTotalCount(entries.size());
            indicatorView.setSelectedPosition(getCurrentItem());
        }
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return entries.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            BannerItem item = entries.get(position);
            View page = item.createView(container);
            CharSequence description = item.getDescription();
            if (description != null) {
                page.setContentDescription(description);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return entries.get(position).getTitle();
        }
    }
}

/*
 * Contract for one banner entry: it builds its own page view inside the given container, supplies
 * optional title and indicator text, and decides item identity.
 */
package com.kelin.banner;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface BannerItem<VALUE> {

    // 为视图加载资料
    @NonNull
    View createView(ViewGroup container);

    // 获取指示器对应的描述
    @Nullable
    CharSequence getDescription();

    @Nullable
    CharSequence getTitle();

    // 比较两个item是否是同一个
    boolean isSameItem(BannerItem item);

}

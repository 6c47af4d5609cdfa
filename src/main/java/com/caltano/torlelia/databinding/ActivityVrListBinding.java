/*
 * Holds the VR list screen's views as public final fields for the screen's code to use.
 * ActivityVrListBindingImpl resolves each view by id into a slot array and hands them to the
 * constructor, which stores each one once.
 */
package com.caltano.torlelia.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Base binding for the VR list layout; every view passed in is kept as a field of the same
 * name.
 */
public abstract class ActivityVrListBinding extends ViewDataBinding {

    /**
     * Taken from slot 11, the highest slot; refreshLayout and recyclerview come from slots 9 and
     * 10.
     */
    @NonNull
    public final LinearLayout adLinearLayout;
    @NonNull
    public final TextView btnSearch;
    @NonNull
    public final EditText etSearch;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final ImageView ivClear;
    @NonNull
    public final ImageView ivSearch;
    @NonNull
    public final ImageView ivSearchBack;
    @NonNull
    public final RecyclerView recyclerview;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final LinearLayout searchLayout;
    @NonNull
    public final TextView tvTitle;

    /**
     * Arguments come in alphabetical field order while the Impl's slots follow the layout. Four
     * are ImageViews (slots 1, 7, 3 and 5), so a wrong order still compiles but binds the wrong
     * view.
     */
    protected ActivityVrListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout adLinearLayout
        , TextView btnSearch
        , EditText etSearch
        , ImageView ivBack
        , ImageView ivClear
        , ImageView ivSearch
        , ImageView ivSearchBack
        , RecyclerView recyclerview
        , SmartRefreshLayout refreshLayout
        , LinearLayout searchLayout
        , TextView tvTitle
    ) {
        // _localFieldCount is 0 from the Impl, since no observable fields are declared.
        super(_bindingComponent, _root, _localFieldCount);
        this.adLinearLayout = adLinearLayout;
        this.btnSearch = btnSearch;
        this.etSearch = etSearch;
        this.ivBack = ivBack;
        this.ivClear = ivClear;
        this.ivSearch = ivSearch;
        this.ivSearchBack = ivSearchBack;
        this.recyclerview = recyclerview;
        this.refreshLayout = refreshLayout;
        this.searchLayout = searchLayout;
        this.tvTitle = tvTitle;
    }

}

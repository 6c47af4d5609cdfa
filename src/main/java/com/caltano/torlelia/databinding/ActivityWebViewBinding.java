/*
 * Holds the web view screen's views as public final fields. ActivityWebViewBindingImpl maps them
 * by id and hands them to the constructor, which stores each one once.
 */
package com.caltano.torlelia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for the web view layout; every view passed in is kept as a field of the same
 * name.
 */
public abstract class ActivityWebViewBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout adLinearLayout;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final LinearLayout llTitleContainer;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final LinearLayout webLayout;

    /**
     * Three arguments are LinearLayouts (slots 5, 1 and 4 in the Impl), so the call's order must
     * match the parameter order exactly or the wrong containers are bound.
     */
    protected ActivityWebViewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout adLinearLayout
        , ImageView ivBack
        , LinearLayout llTitleContainer
        , TextView tvTitle
        , LinearLayout webLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adLinearLayout = adLinearLayout;
        this.ivBack = ivBack;
        this.llTitleContainer = llTitleContainer;
        this.tvTitle = tvTitle;
        this.webLayout = webLayout;
    }

}

/*
 * Exposes three views of one layout as final fields: adLayout, container, and webView, which is
 * typed as a FrameLayout.
 */
package com.caltano.torlelia.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityPrivacyPolicyBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout adLayout;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final FrameLayout webView;

    /**
     * flTop is taken but not stored. The parameter order must match the casts in
     * ActivityPrivacyPolicyBindingImpl.
     */
    protected ActivityPrivacyPolicyBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout adLinearLayout
        , ConstraintLayout container
        , FrameLayout flTop
        , FrameLayout webView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adLayout = adLinearLayout;
        this.container = container;
        this.webView = webView;
    }

}

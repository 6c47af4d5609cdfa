package com.caltano.torlelia.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for the share app layout; every view passed in is kept as a field of the same
 * name.
 */
public abstract class ActivityShareAppBinding extends ViewDataBinding {

    /**
     * Each field is final and set once in the constructor, from the views the subclass found.
     */
    @NonNull
    public final LinearLayout adLinearLayout;
    @NonNull
    public final Button btShare;
    @NonNull
    public final ImageView imageView;

    /**
     * Arguments are matched by position with the subclass casts, so this order must stay in step
     * with them.
     */
    protected ActivityShareAppBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout adLinearLayout
        , Button btShare
        , ImageView imageView
    ) {
        // _localFieldCount is the number of observed fields, and the subclass passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.adLinearLayout = adLinearLayout;
        this.btShare = btShare;
        this.imageView = imageView;
    }

}

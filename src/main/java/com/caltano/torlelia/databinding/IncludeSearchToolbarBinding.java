/*
 * Abstract base for the search toolbar binding. It exposes the card root and a divider view as
 * final public fields, set once by the generated subclass constructor, which also passes the field
 * count on to ViewDataBinding.
 */
package com.caltano.torlelia.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class IncludeSearchToolbarBinding extends ViewDataBinding {

    @NonNull
    public final View line;

    @NonNull
    public final CardView searchCard;

    protected IncludeSearchToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView ivSearchIcon, View line, CardView searchCard) {
        super(_bindingComponent, _root, _localFieldCount);
        this.line = line;
        this.searchCard = searchCard;
    }
}

/*
 * Gives callers the layout's root ConstraintLayout as the container field; a subclass supplies it
 * and a FrameLayout, in that order, through the protected constructor.
 */
package com.caltano.torlelia.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout container;

  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout container, FrameLayout frameContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
  }
}

/*
 * Exposes the layout's views as final fields so callers reach them without lookups; a subclass
 * supplies each view through the protected constructor.
 */
package com.caltano.torlelia.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityAboutOurBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout adLinearLayout;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvAppVersion;

  /**
   * Arguments are positional and several share a type, so two TextViews swapped in a call would
   * still compile; tvAppName must come before tvAppVersion.
   */
  protected ActivityAboutOurBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout adLinearLayout, ConstraintLayout container, FrameLayout flTop,
      ImageView ivIcon, TextView tvAppName, TextView tvAppVersion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adLinearLayout = adLinearLayout;
    this.container = container;
    this.ivIcon = ivIcon;
    this.tvAppName = tvAppName;
    this.tvAppVersion = tvAppVersion;
  }
}

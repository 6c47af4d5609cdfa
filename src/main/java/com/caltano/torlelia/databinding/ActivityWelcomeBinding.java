/*
 * Holds typed references to views of the welcome screen so callers can use them without looking
 * them up by id. A subclass resolves the views from the layout and passes them in through the
 * protected constructor.
 */
package com.caltano.torlelia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityWelcomeBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout adsRl;

  @NonNull
  public final TextView txtAppName;

  @NonNull
  public final ImageView welcomeImageView;

  /**
   * Starts the base binding with the component, root view and field count, then stores the ad
   * container, app-name text and welcome image.
   */
  protected ActivityWelcomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout adsRl, LinearLayout lytBottom, TextView txtappname,
      ImageView welcomeImageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adsRl = adsRl;
    this.txtAppName = txtappname;
    this.welcomeImageView = welcomeImageView;
  }
}

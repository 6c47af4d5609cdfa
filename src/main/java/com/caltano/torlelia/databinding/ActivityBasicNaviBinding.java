/*
 * Holds the layout's logo TextView and AMapNaviView as final fields, set once by a subclass
 * through the protected constructor.
 */
package com.caltano.torlelia.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.amap.api.navi.AMapNaviView;

public abstract class ActivityBasicNaviBinding extends ViewDataBinding {
  @NonNull
  public final TextView ivLogo;

  @NonNull
  public final AMapNaviView naviView;

  /**
   * The TextView comes first and the map view second, matching the slots the subclass casts.
   */
  protected ActivityBasicNaviBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView ivLogo, AMapNaviView naviView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivLogo = ivLogo;
    this.naviView = naviView;
  }
}

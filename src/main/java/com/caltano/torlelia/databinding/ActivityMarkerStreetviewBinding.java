/*
 * Exposes the root CoordinatorLayout as layMain; the constructor takes the content FrameLayout
 * first and the root second, the reverse of slot order.
 */
package com.caltano.torlelia.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityMarkerStreetviewBinding extends ViewDataBinding {
  @NonNull
  public final CoordinatorLayout layMain;

  protected ActivityMarkerStreetviewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout layContent, CoordinatorLayout layMain) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layMain = layMain;
  }
}

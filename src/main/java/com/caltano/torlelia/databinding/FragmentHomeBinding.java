/*
 * Gives the home screen typed access to its map view, zoom, location, map-type and route buttons,
 * and its title and mode labels. A subclass resolves these from the layout. The map view type
 * comes from the com.amap.api.maps library.
 */
package com.caltano.torlelia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.amap.api.maps.MapView;

public abstract class FragmentHomeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnRoute;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivLocation;

  @NonNull
  public final ImageView ivMapType;

  @NonNull
  public final ImageView ivMe;

  @NonNull
  public final ImageView ivScaleIn;

  @NonNull
  public final ImageView ivScaleOut;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvGuoNei;

  @NonNull
  public final TextView tvQuanQiu;

  @NonNull
  public final ImageView tvVR;

  /**
   * Arguments follow the order in which FragmentHomeBindingImpl casts its slots. The map argument,
   * for instance, is bindings[3].
   */
  protected FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnRoute, ImageView ivIcon, ImageView ivLocation, ImageView ivMapType,
      ImageView ivMe, ImageView ivScaleIn, ImageView ivScaleOut, LinearLayout llBottom,
      MapView map, RelativeLayout rlTop, TextView tvAppName, TextView tvGuoNei,
      TextView tvQuanQiu, ImageView tvVR) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRoute = btnRoute;
    this.ivIcon = ivIcon;
    this.ivLocation = ivLocation;
    this.ivMapType = ivMapType;
    this.ivMe = ivMe;
    this.ivScaleIn = ivScaleIn;
    this.ivScaleOut = ivScaleOut;
    // The constructor parameter named map is stored in the field named mapView.
    this.mapView = map;
    this.tvAppName = tvAppName;
    this.tvGuoNei = tvGuoNei;
    this.tvQuanQiu = tvQuanQiu;
    this.tvVR = tvVR;
  }
}

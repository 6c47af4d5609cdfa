/*
 * Gives the marker street view screen typed access to its map, back and map-type buttons, zoom
 * controls, location button, title and address text, and its panorama and go-there cards. A
 * subclass resolves these from the layout. The map view type comes from the com.baidu.mapapi.map
 * library.
 */
package com.caltano.torlelia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.baidu.mapapi.map.MapView;

public abstract class FragmentMarkerStreetViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnLocation;

  @NonNull
  public final CardView cardGoThere;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivMapType;

  @NonNull
  public final ImageView ivZoomIn;

  @NonNull
  public final ImageView ivZoomOut;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final CardView panoramaInclude;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvStreetAddress;

  /**
   * Arguments follow the order in which FragmentMarkerStreetViewBindingImpl casts its slots. For
   * example, btnLocation comes from bindings[7] and map from bindings[1].
   */
  protected FragmentMarkerStreetViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView btnLocation, CardView cardGoThere, ImageView imageView,
      ImageView ivBack, ImageView ivMapType, ImageView ivZoomIn, ImageView ivZoomOut,
      LinearLayout llBottom, LinearLayout llZoom, MapView map, CardView panoramaInclude,
      TextView title, CardView topCardView, TextView tvStreetAddress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLocation = btnLocation;
    this.cardGoThere = cardGoThere;
    this.ivBack = ivBack;
    this.ivMapType = ivMapType;
    this.ivZoomIn = ivZoomIn;
    this.ivZoomOut = ivZoomOut;
    // The constructor parameter named map is stored in the field named mapView.
    this.mapView = map;
    this.panoramaInclude = panoramaInclude;
    this.title = title;
    this.tvStreetAddress = tvStreetAddress;
  }
}

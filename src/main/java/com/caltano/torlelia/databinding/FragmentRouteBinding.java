/*
 * Gives the route screen typed access to its views: the texture map, the back and location
 * buttons, and the start and end texts. It also exposes the walk, drive and bus mode containers
 * with their labels, and a navigation frame. The bottom sheet is held as its own
 * BottomSheetNavigationBinding, so its views are reached through viewBottom rather than directly.
 * A subclass resolves every argument from the layout and passes it to the protected constructor.
 * The map type comes from the com.amap.api.maps library.
 */
package com.caltano.torlelia.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.amap.api.maps.TextureMapView;

public abstract class FragmentRouteBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnLocation;

  @NonNull
  public final RelativeLayout busContainer;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RelativeLayout ivBusSubway;

  @NonNull
  public final RelativeLayout ivDriver;

  @NonNull
  public final ImageView ivQiehuan;

  @NonNull
  public final RelativeLayout ivWalk;

  @NonNull
  public final FrameLayout layNavigation;

  @NonNull
  public final TextureMapView mapView;

  @NonNull
  public final TextView textEnd;

  @NonNull
  public final TextView textStart;

  @NonNull
  public final TextView tvBusSubway;

  @NonNull
  public final TextView tvDriver;

  @NonNull
  public final TextView tvWalk;

  /**
   * A binding for an included layout rather than a single view. Callers reach the bottom sheet's
   * text and list through this object's own fields.
   */
  @NonNull
  public final BottomSheetNavigationBinding viewBottom;

  /**
   * Arguments arrive in the order the subclass supplies them. Each one is kept in its matching
   * field after the base binding is set up with the component, root and field count.
   */
  protected FragmentRouteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btSelectEnd, ImageView btnLocation, RelativeLayout busContainer, ImageView ivBack,
      RelativeLayout ivBusSubway, RelativeLayout ivDriver, ImageView ivQiehuan,
      RelativeLayout ivWalk, FrameLayout layNavigation, ListView listBusRoute,
      TextureMapView map, TextView textData, TextView textEnd, TextView textStart,
      TextView tvBusSubway, TextView tvDriver, TextView tvWalk,
      BottomSheetNavigationBinding viewBottom) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLocation = btnLocation;
    this.busContainer = busContainer;
    this.ivBack = ivBack;
    this.ivBusSubway = ivBusSubway;
    this.ivDriver = ivDriver;
    this.ivQiehuan = ivQiehuan;
    this.ivWalk = ivWalk;
    this.layNavigation = layNavigation;
    // The constructor parameter named map is stored in the field named mapView.
    this.mapView = map;
    this.textEnd = textEnd;
    this.textStart = textStart;
    this.tvBusSubway = tvBusSubway;
    this.tvDriver = tvDriver;
    this.tvWalk = tvWalk;
    this.viewBottom = viewBottom;
  }
}

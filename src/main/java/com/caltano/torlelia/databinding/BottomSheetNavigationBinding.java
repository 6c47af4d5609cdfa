/*
 * Exposes the views of the navigation bottom sheet, such as its route text, duration, info and
 * detail list, as typed final fields. A subclass finds the views in the inflated layout and passes
 * them in. FragmentRouteBinding holds an instance of this type for its bottom view.
 */
package com.caltano.torlelia.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BottomSheetNavigationBinding extends ViewDataBinding {
  @NonNull
  public final TextView btNavigation;

  @NonNull
  public final LinearLayout layPlan0;

  @NonNull
  public final LinearLayout layPlanAll;

  @NonNull
  public final RecyclerView recyclerDetails;

  @NonNull
  public final TextView textDuration;

  @NonNull
  public final TextView textInfo;

  @NonNull
  public final TextView tvRouteDetail;

  /**
   * Each argument must match the cast the subclass applies to its slot. In
   * BottomSheetNavigationBindingImpl, for example, btNavigation comes from bindings[8] and
   * recyclerDetails from bindings[9].
   */
  protected BottomSheetNavigationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btNavigation, LinearLayout layPlan0, LinearLayout layPlanAll,
      RelativeLayout llBottomContainer, RecyclerView recyclerDetails, RelativeLayout rlBottom,
      TextView textDuration, TextView textInfo, TextView tvRouteDetail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btNavigation = btNavigation;
    this.layPlan0 = layPlan0;
    this.layPlanAll = layPlanAll;
    this.recyclerDetails = recyclerDetails;
    this.textDuration = textDuration;
    this.textInfo = textInfo;
    this.tvRouteDetail = tvRouteDetail;
  }
}

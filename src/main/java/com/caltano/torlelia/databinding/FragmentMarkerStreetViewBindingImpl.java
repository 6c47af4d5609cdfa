/*
 * Builds the binding for the marker street view screen. A static id-to-slot table lets
 * ViewDataBinding.mapBindings fill a 15-slot array from the inflated root. The private constructor
 * casts each slot to its view type and passes the views to the parent. No variables are bound, so
 * invalidateAll, hasPendingBindings and executeBindings only set, read and clear one dirty flag
 * under this object's lock.
 */
package com.caltano.torlelia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.xgyykjyd.xysdgqjjyd.R;

public class FragmentMarkerStreetViewBindingImpl extends FragmentMarkerStreetViewBinding {
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  /**
   * Fourteen ids take slots 1 to 14 and slot 0 holds the root ConstraintLayout, giving the size of
   * 15 passed to mapBindings.
   */
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    viewIdMap.put(R.id.map, 1);
    viewIdMap.put(R.id.ivBack, 2);
    viewIdMap.put(R.id.ivMapType, 3);
    viewIdMap.put(R.id.llZoom, 4);
    viewIdMap.put(R.id.ivZoomIn, 5);
    viewIdMap.put(R.id.ivZoomOut, 6);
    viewIdMap.put(R.id.btn_location, 7);
    viewIdMap.put(R.id.topCardView, 8);
    viewIdMap.put(R.id.imageView, 9);
    // The title view is found by the id declared in androidx.loader's R class, so the title view
    // in the layout must carry that same id.
    viewIdMap.put(androidx.loader.R.id.title, 10);
    viewIdMap.put(R.id.tvStreetAddress, 11);
    viewIdMap.put(R.id.llBottom, 12);
    viewIdMap.put(R.id.panoramaInclude, 13);
    viewIdMap.put(R.id.cardGoThere, 14);
  }

  // views
  @NonNull
  private final ConstraintLayout rootLayout;

  public FragmentMarkerStreetViewBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, includedLayouts, viewIdMap));
  }
  private FragmentMarkerStreetViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Casts must agree with the slot table. bindings[10] is cast to TextView for title, and
    // bindings[1] is cast to the Baidu MapView for map. A mismatch would fail at construction with
    // a ClassCastException.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[7]
        , (androidx.cardview.widget.CardView) bindings[14]
        , (android.widget.ImageView) bindings[9]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.ImageView) bindings[6]
        , (android.widget.LinearLayout) bindings[12]
        , (android.widget.LinearLayout) bindings[4]
        , (com.baidu.mapapi.map.MapView) bindings[1]
        , (androidx.cardview.widget.CardView) bindings[13]
        , (android.widget.TextView) bindings[10]
        , (androidx.cardview.widget.CardView) bindings[8]
        , (android.widget.TextView) bindings[11]
        );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Reading and resetting the flag together under the lock keeps an invalidate from being lost
      // between the two steps.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}

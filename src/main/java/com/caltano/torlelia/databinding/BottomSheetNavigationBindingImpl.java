/*
 * Connects the bottom sheet layout to its binding fields. A static id-to-slot table drives
 * ViewDataBinding.mapBindings, which fills a ten-slot array from the root view. The private
 * constructor casts each slot to its view type and passes the views to the parent in declaration
 * order. With no variables or observable fields, the remaining overrides only track a single dirty
 * flag under this object's lock.
 */
package com.caltano.torlelia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.xgyykjyd.xysdgqjjyd.R;

public class BottomSheetNavigationBindingImpl extends BottomSheetNavigationBinding {
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  /**
   * The nine ids take slots 1 to 9, and slot 0 is the root LinearLayout. That is why mapBindings
   * is asked for 10 slots.
   */
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    viewIdMap.put(R.id.llBottomContainer, 1);
    viewIdMap.put(R.id.layPlan0, 2);
    viewIdMap.put(R.id.text_info, 3);
    viewIdMap.put(R.id.text_duration, 4);
    viewIdMap.put(R.id.layPlanAll, 5);
    viewIdMap.put(R.id.rlBottom, 6);
    viewIdMap.put(R.id.tvRouteDetail, 7);
    viewIdMap.put(R.id.btNavigation, 8);
    viewIdMap.put(R.id.recycler_details, 9);
  }

  // views
  @NonNull
  private final LinearLayout rootLayout;

  public BottomSheetNavigationBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, includedLayouts, viewIdMap));
  }
  /**
   * Slot positions have to match the static table. bindings[8] becomes btNavigation because
   * R.id.btNavigation maps to 8. If a slot number changes in the static block, the matching cast
   * here must change with it.
   */
  private BottomSheetNavigationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[8]
        , (android.widget.LinearLayout) bindings[2]
        , (android.widget.LinearLayout) bindings[5]
        , (android.widget.RelativeLayout) bindings[1]
        , (androidx.recyclerview.widget.RecyclerView) bindings[9]
        , (android.widget.RelativeLayout) bindings[6]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[7]
        );
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // The mDirtyFlags initializer sets all bits before this body runs. This call then replaces the
    // value with 0x1 and schedules a rebind, so a new binding reports pending work.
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
    // Takes the flag and resets it as one step under the lock. A concurrent invalidateAll
    // therefore either runs before the copy or leaves a fresh flag for the next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Builds the welcome screen binding from a root view that is already inflated. A static table
 * assigns layout view ids to array slots, and the public constructor has
 * ViewDataBinding.mapBindings fill a five-slot array from the view tree. The private constructor
 * then passes those slots to the parent. No variables are bound, so rebinding only moves a dirty
 * flag: invalidateAll sets it, hasPendingBindings reads it and executeBindings clears it.
 */
package com.caltano.torlelia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.xgyykjyd.xysdgqjjyd.R;

public class ActivityWelcomeBindingImpl extends ActivityWelcomeBinding {
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  /**
   * Slot 0 holds the root layout, so the four ids take slots 1 to 4. The size passed to
   * mapBindings (5) must stay one above the highest slot, or a lookup would fall outside the
   * array.
   */
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    viewIdMap.put(R.id.lyt_bottom, 1);
    viewIdMap.put(R.id.welcome_image_view, 2);
    viewIdMap.put(R.id.txtappname, 3);
    viewIdMap.put(R.id.adsRl, 4);
  }

  // views
  @NonNull
  private final RelativeLayout rootLayout;

  public ActivityWelcomeBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap));
  }
  private ActivityWelcomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.RelativeLayout) bindings[4]
        , (android.widget.LinearLayout) bindings[1]
        , (android.widget.TextView) bindings[3]
        , (android.widget.ImageView) bindings[2]
        );
    // Clears the tag on the root layout, then setRootTag attaches this binding to the root view so
    // it can be found from that view later.
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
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
      // Copies and resets the flag inside the same lock. An invalidateAll that lands after the
      // reset leaves the flag nonzero for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}

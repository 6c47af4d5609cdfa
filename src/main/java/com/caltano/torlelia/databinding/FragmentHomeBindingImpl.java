/*
 * Binds the home screen, which embeds a search toolbar layout inside it. Static setup records both
 * the include and the id-to-slot table. mapBindings then fills a 17-slot array containing the
 * views and the included toolbar's own binding. The constructor registers that binding as a child.
 * From then on, invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each
 * forward to the child as well as handling this binding's own dirty flag.
 */
package com.caltano.torlelia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.xgyykjyd.xysdgqjjyd.R;

public class FragmentHomeBindingImpl extends FragmentHomeBinding {
  private static final ViewDataBinding.IncludedLayouts includedLayouts;

  private static final SparseIntArray viewIdMap;

  static {
    // Tells mapBindings that the view in slot 1 contains the include_search_toolbar layout. Its
    // binding goes into slot 2. The size of 17 matches the array requested from mapBindings.
    includedLayouts = new ViewDataBinding.IncludedLayouts(17);
    includedLayouts.setIncludes(1, 
            new String[] {"include_search_toolbar"},
            new int[] {2},
            new int[] {R.layout.include_search_toolbar});
    // Slots 0 to 2 are the root, the toolbar container and the toolbar binding, so the plain view
    // ids start at 3 and end at 16.
    viewIdMap = new SparseIntArray();
    viewIdMap.put(R.id.map, 3);
    viewIdMap.put(R.id.rlTop, 4);
    viewIdMap.put(R.id.ivIcon, 5);
    viewIdMap.put(R.id.tvAppName, 6);
    viewIdMap.put(R.id.ivMe, 7);
    viewIdMap.put(R.id.ivMapType, 8);
    viewIdMap.put(R.id.btnRoute, 9);
    viewIdMap.put(R.id.ivScaleIn, 10);
    viewIdMap.put(R.id.ivScaleOut, 11);
    viewIdMap.put(R.id.ivLocation, 12);
    viewIdMap.put(R.id.llBottom, 13);
    viewIdMap.put(R.id.tvGuoNei, 14);
    viewIdMap.put(R.id.tvVR, 15);
    viewIdMap.put(R.id.tvQuanQiu, 16);
  }

  // views
  @NonNull
  private final ConstraintLayout rootLayout;
  @NonNull
  private final RelativeLayout searchToolbarRoot;
  @Nullable
  private final IncludeSearchToolbarBinding searchToolbar;

  public FragmentHomeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, includedLayouts, viewIdMap));
  }
  private FragmentHomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[9]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.ImageView) bindings[12]
        , (android.widget.ImageView) bindings[8]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.ImageView) bindings[10]
        , (android.widget.ImageView) bindings[11]
        , (android.widget.LinearLayout) bindings[13]
        , (com.amap.api.maps.MapView) bindings[3]
        , (android.widget.RelativeLayout) bindings[4]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[14]
        , (android.widget.TextView) bindings[16]
        , (android.widget.ImageView) bindings[15]
        );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.searchToolbarRoot = (android.widget.RelativeLayout) bindings[1];
    this.searchToolbarRoot.setTag(null);
    // Slot 2 holds the binding object for the included layout rather than a view.
    // setContainedBinding makes it a child of this binding.
    this.searchToolbar = (com.caltano.torlelia.databinding.IncludeSearchToolbarBinding) bindings[2];
    setContainedBinding(this.searchToolbar);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    // Marks the child binding dirty as well, so that a full invalidate also refreshes the toolbar.
    searchToolbar.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Work in the toolbar counts as pending for the home screen, even when this binding's own flag
    // is clear.
    if (searchToolbar.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
      super.setLifecycleOwner(lifecycleOwner);
      // Forwards the owner to the toolbar so that both bindings observe the same lifecycle.
      searchToolbar.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Runs any pending work in the toolbar binding as part of this binding's pass.
    executeBindingsOn(searchToolbar);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}

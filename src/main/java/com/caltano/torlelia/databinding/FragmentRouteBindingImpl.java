/*
 * Binds the route screen layout, which declares no variables. On construction, mapBindings walks
 * the inflated views into a 19-slot array using the two static tables, and the private constructor
 * passes those slots to the superclass as typed view fields. Slot 1 is a container for an included
 * bottom sheet layout whose own binding lands in slot 2, and slots 3 to 18 are views found by id.
 * The included binding is the one observed field, so its changes set dirty bit 0x1. Invalidation,
 * the pending check, the lifecycle owner and executeBindings are all forwarded to it.
 */
package com.caltano.torlelia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentRouteBindingImpl extends FragmentRouteBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The table is sized to the 19 binding slots. The include is registered under parent slot
        // 1, and its binding is stored in slot 2.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(19);
        sIncludes.setIncludes(1, 
            new String[] {"bottom_sheet_navigation"},
            new int[] {2},
            new int[] {com.xgyykjyd.xysdgqjjyd.R.layout.bottom_sheet_navigation});
        // Each id maps to a fixed slot, 3 to 18, with slot 0 being the root. These indices must
        // match the casts in the private constructor, or a view would be cast to the wrong type.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.xgyykjyd.xysdgqjjyd.R.id.map, 3);
        sViewsWithIds.put(com.xgyykjyd.xysdgqjjyd.R.id.ivBack, 4);
        sViewsWithIds.put(com.xgyykjyd.xysdgqjjyd.R.id.text_start, 5);
        sViewsWithIds.put(com.xgyykjyd.xysdgqjjyd.R.id.text_end, 6);
        sViewsWithIds.put(com.xgyykjyd.xysdgqjjyd.R.id.ivQiehuan, 7);
        sViewsWithIds.put(com.xgyykjyd.xysdgqjjyd.R.id.ivDriver, 8);
        sViewsWithIds.put(com.xgyykjyd.xysdgqjjyd.R.id.tvDriver, 9);
        sViewsWithIds.put(com.xgyykjyd.xysdgqjjyd.R.id.ivBusSubway, 10);
        sViewsWithIds.put(com.xgyykjyd.xysdgqjjyd.R.id.tvBusSubway, 11);
        sViewsWithIds.put(com.xgyykjyd.xysdgqjjyd.R.id.ivWalk, 12);
        sViewsWithIds.put(com.xgyykjyd.xysdgqjjyd.R.id.tvWalk, 13);
        sViewsWithIds.put(com.xgyykjyd.xysdgqjjyd.R.id.busContainer, 14);
        sViewsWithIds.put(com.xgyykjyd.xysdgqjjyd.R.id.text_data, 15);
        sViewsWithIds.put(com.xgyykjyd.xysdgqjjyd.R.id.btSelectEnd, 16);
        sViewsWithIds.put(com.xgyykjyd.xysdgqjjyd.R.id.list_bus_route, 17);
        sViewsWithIds.put(com.xgyykjyd.xysdgqjjyd.R.id.btn_location, 18);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    public FragmentRouteBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns the Object[19] that the private constructor indexes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentRouteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 is the included bottom sheet binding, which onFieldChange
        // handles as local field 0.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[16]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.ListView) bindings[17]
            , (com.amap.api.maps.TextureMapView) bindings[3]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[13]
            , (com.caltano.torlelia.databinding.BottomSheetNavigationBinding) bindings[2]
            );
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        // Clears the tags that the binding lookup relied on, for the root and the container view.
        this.mboundView0.setTag(null);
        this.layNavigation.setTag(null);
        // Registers the included binding as a child, so its field changes reach onFieldChange with
        // local id 0.
        setContainedBinding(this.viewBottom);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings runs, and invalidates the included
        // binding as well.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x2, the flag the mapping lists as null, rather than OR-ing it in,
                // so any earlier bits are dropped.
                mDirtyFlags = 0x2L;
        }
        viewBottom.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Bindings are pending if either this object or the included binding still has work to do.
        if (viewBottom.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // With no variables, every id is reported as set and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        viewBottom.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewBottom((com.caltano.torlelia.databinding.BottomSheetNavigationBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 marks bit 0x1 and reports a change. Any other id returns false and leaves
     * the flags untouched.
     */
    private boolean onChangeViewBottom(com.caltano.torlelia.databinding.BottomSheetNavigationBinding ViewBottom, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes the flags and clears them under the lock, so a change that arrives during
            // binding sets a fresh flag for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The included binding's pending work runs as part of this pass.
        executeBindingsOn(viewBottom);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewBottom
        flag 1 (0x2L): null
    flag mapping end*/
}

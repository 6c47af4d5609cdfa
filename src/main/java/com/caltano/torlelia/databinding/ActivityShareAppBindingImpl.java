package com.caltano.torlelia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.xgyykjyd.xysdgqjjyd.R;

/**
 * Binding for the share app layout, with 3 mapped views and a LinearLayout root in slot 0.
 */
public class ActivityShareAppBindingImpl extends ActivityShareAppBinding {
    /**
     * With no included layouts, only the ids listed below are resolved.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Slots 1 to 3 hold views looked up by id, and slot 0 holds the root, so the array needs 4
     * entries.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // Each slot number is the index the private constructor reads from bindings, so the two
        // must stay in step.
        viewIdMap.put(R.id.imageView, 1);
        viewIdMap.put(R.id.btShare, 2);
        viewIdMap.put(R.id.adLinearLayout, 3);
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public ActivityShareAppBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 4 must stay one more than the highest slot, which is 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
    }
    private ActivityShareAppBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass parameters (alphabetical), not the slot order.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.Button) bindings[2]
            , (android.widget.ImageView) bindings[1]
            );
        // Slot 0 has no entry in viewIdMap; mapBindings places the root there.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // The root's layout tag is cleared, then setRootTag ties the root view to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Every instance starts dirty, so a first pass is scheduled even though it binds nothing.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because the layout has no variables.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This stays true from construction until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables; every id is reported as accepted.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is bound, so no change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound, so clearing the flags is all this pass does.
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are taken and cleared under the same lock that invalidateAll uses.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

package com.caltano.torlelia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.xgyykjyd.xysdgqjjyd.R;

/**
 * Binding for the suggestion layout, with 4 mapped views and a LinearLayout root in slot 0.
 */
public class ActivitySuggestionBindingImpl extends ActivitySuggestionBinding {
    /**
     * There are no included layouts, so mapBindings fills only the ids in viewIdMap plus the root.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Slots 1 to 4 hold views looked up by id, and slot 0 holds the root, so the array needs 5
     * entries.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.etPhone, 1);
        viewIdMap.put(R.id.etRemark, 2);
        viewIdMap.put(R.id.btCommit, 3);
        viewIdMap.put(R.id.adLinearLayout, 4);
    }
    /**
     * The root is not a superclass field. It is kept here so its tag can be cleared.
     */
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public ActivitySuggestionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 5 must stay one more than the highest slot, which is 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap));
    }
    private ActivitySuggestionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass parameters (alphabetical), not the slot order.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.Button) bindings[3]
            , (android.widget.EditText) bindings[1]
            , (android.widget.EditText) bindings[2]
            );
        // Slot 0 has no entry in viewIdMap; mapBindings places the root there.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // The layout tag has been read by mapBindings already. Clearing it and then calling
        // setRootTag ties the root to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The field starts all ones and this sets it to bit 0. Both are non-zero until
                // executeBindings clears them.
                mDirtyFlags = 0x1L;
        }
        // Schedules a binding pass instead of running it at once.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the lock that guards every write.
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
        // Nothing is observed, so a field change never requires a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound, so clearing the flags is all this pass does.
        long dirtyFlags = 0;
        synchronized(this) {
            // Read and reset under one lock, so an invalidateAll that comes later still leaves a
            // pending pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

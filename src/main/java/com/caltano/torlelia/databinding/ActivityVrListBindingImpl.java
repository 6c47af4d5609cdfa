package com.caltano.torlelia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.xgyykjyd.xysdgqjjyd.R;

/**
 * Binding for the VR list layout, with 11 mapped views and a LinearLayout root in slot 0.
 */
public class ActivityVrListBindingImpl extends ActivityVrListBinding {
    /**
     * There are no included layouts, so mapBindings fills only the ids in viewIdMap plus the root.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Slots 1 to 11 hold views looked up by id, and slot 0 holds the root, so the array needs 12
     * entries.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.iv_back, 1);
        viewIdMap.put(R.id.tv_title, 2);
        viewIdMap.put(R.id.iv_search, 3);
        viewIdMap.put(R.id.search_layout, 4);
        viewIdMap.put(R.id.iv_search_back, 5);
        viewIdMap.put(R.id.et_search, 6);
        viewIdMap.put(R.id.iv_clear, 7);
        viewIdMap.put(R.id.btn_search, 8);
        viewIdMap.put(R.id.refresh_layout, 9);
        viewIdMap.put(R.id.recyclerview, 10);
        viewIdMap.put(R.id.adLinearLayout, 11);
    }
    /**
     * The root is not a superclass field. It is kept here only so its tag can be cleared.
     */
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public ActivityVrListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 12 must stay one more than the highest slot, which is 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, includedLayouts, viewIdMap));
    }
    private ActivityVrListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass parameters (alphabetical), not the slot order.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (android.widget.EditText) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        // Slot 0 has no entry in viewIdMap; mapBindings places the root there.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // mapBindings has already read the root's tag. Clearing it before setRootTag makes the
        // root lead back to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The field starts with every bit set, and this narrows it to bit 0. Either value
                // keeps a pass pending until executeBindings clears it.
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings instead of running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same lock that guards the writes.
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
        // No observed fields, so a change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound, so clearing the flags is all this pass does.
        long dirtyFlags = 0;
        synchronized(this) {
            // Read and reset inside one lock. An invalidateAll that arrives later sets the flag
            // again and requests another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

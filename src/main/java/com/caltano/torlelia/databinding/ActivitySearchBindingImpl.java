/*
 * Binds the search screen's layout. mapBindings walks the inflated tree and fills a 19-slot array
 * using viewIdMap, which maps each view id to its slot; the private constructor passes those views
 * to the superclass fields and keeps the root from slot 0. The layout has no variables or observed
 * fields, so mDirtyFlags only tracks whether a rebind is pending: invalidateAll sets it and asks
 * for a rebind, executeBindings clears it, and hasPendingBindings reports it. The flag is read and
 * written only under the instance lock.
 */
package com.caltano.torlelia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.xgyykjyd.xysdgqjjyd.R;

/**
 * Binding for the search layout, with 18 mapped views and a LinearLayout root in slot 0.
 */
public class ActivitySearchBindingImpl extends ActivitySearchBinding {
    /**
     * Null because the layout has no included layouts to bind.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Slots 1 to 18 hold views looked up by id, and slot 0 holds the root, so the array needs 19
     * entries.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // Each slot number is an index into the bindings array cast in the private constructor;
        // renumbering a view means changing its index there too.
        viewIdMap.put(R.id.toolbar, 1);
        viewIdMap.put(R.id.ivBack, 2);
        viewIdMap.put(R.id.llChangeCity, 3);
        viewIdMap.put(R.id.text_city, 4);
        viewIdMap.put(R.id.edit_search, 5);
        viewIdMap.put(R.id.ivEtClose, 6);
        viewIdMap.put(R.id.tvSearch, 7);
        viewIdMap.put(R.id.check_nearby, 8);
        viewIdMap.put(R.id.tvChange, 9);
        viewIdMap.put(R.id.tvFlag, 10);
        viewIdMap.put(R.id.adLinearLayout, 11);
        viewIdMap.put(R.id.llHistoryContainer, 12);
        viewIdMap.put(R.id.tvClearAll, 13);
        viewIdMap.put(R.id.ivDeleteAll, 14);
        viewIdMap.put(R.id.llHistory, 15);
        viewIdMap.put(R.id.list_history, 16);
        viewIdMap.put(R.id.tvEmpty, 17);
        viewIdMap.put(R.id.list_result, 18);
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public ActivitySearchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 19 must stay one more than the highest slot, which is 18.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, includedLayouts, viewIdMap));
    }
    /**
     * Receives the array mapBindings filled, with the root in slot 0 and mapped views in slots 1
     * to 18.
     */
    private ActivitySearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass parameters (alphabetical by id), not the slot order.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[11]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[8]
            , (android.widget.EditText) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ListView) bindings[16]
            , (com.caltano.torlelia.wiget.LoadMoreListView) bindings[18]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[7]
            );
        // The root's layout tag is only needed while mapping, so it is cleared; setRootTag then
        // stores this binding on the root view so the binding can be found from it later.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first rebind pass runs once the views are in place.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag this binding uses and stands for rebinding everything.
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings to run later rather than running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind pass has not run yet.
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
        // Nothing is observed, so no field change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock, so an invalidateAll that arrives after
            // this point sets the flag again and gets its own pass; with no expressions in the
            // layout, nothing is bound afterwards.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

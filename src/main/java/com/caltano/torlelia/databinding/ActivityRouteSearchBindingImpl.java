/*
 * Fills a 21-slot array from the inflated root using viewIdMap, which gives twenty view ids the
 * slots 1 to 20. Each slot is then cast to its widget type and passed to the superclass in
 * parameter order, while slot 0, the root LinearLayout, is kept here. One dirty-flag long, guarded
 * by synchronized(this), is set by invalidateAll, cleared by executeBindings and read by
 * hasPendingBindings.
 */
package com.caltano.torlelia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.xgyykjyd.xysdgqjjyd.R;

public class ActivityRouteSearchBindingImpl extends ActivityRouteSearchBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * For example, R.id.text_start takes slot 4. The constructor casts bindings[4] to EditText and
     * passes it as textStart, which the superclass stores as startText.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.lay_app_bar, 1);
        viewIdMap.put(R.id.toolbar, 2);
        viewIdMap.put(R.id.tvTitle, 3);
        viewIdMap.put(R.id.text_start, 4);
        viewIdMap.put(R.id.text_end, 5);
        viewIdMap.put(R.id.ivQiehuan, 6);
        viewIdMap.put(R.id.ivDriver, 7);
        viewIdMap.put(R.id.tvDriver, 8);
        viewIdMap.put(R.id.ivBusSubway, 9);
        viewIdMap.put(R.id.tvBusSubway, 10);
        viewIdMap.put(R.id.ivWalk, 11);
        viewIdMap.put(R.id.tvWalk, 12);
        viewIdMap.put(R.id.adLinearLayout, 13);
        viewIdMap.put(R.id.llHistoryContainer, 14);
        viewIdMap.put(R.id.ivDeleteAllHistory, 15);
        viewIdMap.put(R.id.llHistory, 16);
        viewIdMap.put(R.id.list_history, 17);
        viewIdMap.put(R.id.tvEmpty, 18);
        viewIdMap.put(R.id.list_result, 19);
        viewIdMap.put(R.id.tvSearchEmpty, 20);
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public ActivityRouteSearchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 is the top slot, 20 for tvSearchEmpty, plus one for slot 0, the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, includedLayouts, viewIdMap));
    }
    private ActivityRouteSearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass parameter order, not slot order: bindings[5] (text_end)
        // is passed before bindings[4] (text_start), matching textEnd before textStart. Since both
        // are EditTexts, swapping them would swap endText and startText with no cast error.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.RelativeLayout) bindings[11]
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (android.widget.ListView) bindings[17]
            , (com.caltano.torlelia.wiget.LoadMoreListView) bindings[19]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.EditText) bindings[5]
            , (android.widget.EditText) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[12]
            );
        // Slot 0 is the root LinearLayout. Its tag is cleared and this binding is attached to root
        // before invalidateAll queues the first rebind.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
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
        // A nonzero value means a rebind is pending.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any variableId is reported as set, and variable is not stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A local field count of 0 means nothing is observed, so every change report is declined.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Zeroes the flags under the lock, so hasPendingBindings reports false until the next
        // invalidateAll.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

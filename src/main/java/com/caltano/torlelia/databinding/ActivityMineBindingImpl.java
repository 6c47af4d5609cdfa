/*
 * Binds nineteen id'd views of one layout: viewIdMap gives each view id a slot, mapBindings fills
 * a 20-slot array from the inflated root, and the private constructor casts each slot and hands it
 * to the superclass. One dirty-flag long, guarded by synchronized(this), records whether a rebind
 * is pending. invalidateAll sets it and asks for a rebind, executeBindings clears it, and
 * hasPendingBindings reads it.
 */
package com.caltano.torlelia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.xgyykjyd.xysdgqjjyd.R;

public class ActivityMineBindingImpl extends ActivityMineBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Each put gives a view id its slot in the bindings array. For example, R.id.btGoPay goes to
     * slot 12, which the constructor casts to Button. Slot 0 is not in this map.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.flTop, 1);
        viewIdMap.put(R.id.ivUserIcon, 2);
        viewIdMap.put(R.id.tvId, 3);
        viewIdMap.put(R.id.tvUserName, 4);
        viewIdMap.put(R.id.tvUserType, 5);
        viewIdMap.put(R.id.ivVipIcon, 6);
        viewIdMap.put(R.id.btLogin, 7);
        viewIdMap.put(R.id.vipContainer, 8);
        viewIdMap.put(R.id.flVipTop, 9);
        viewIdMap.put(R.id.blackContainer, 10);
        viewIdMap.put(R.id.vipIcon, 11);
        viewIdMap.put(R.id.btGoPay, 12);
        viewIdMap.put(R.id.rlSuggestion, 13);
        viewIdMap.put(R.id.rlUserAgreement, 14);
        viewIdMap.put(R.id.rlPrivacy, 15);
        viewIdMap.put(R.id.rlShareApp, 16);
        viewIdMap.put(R.id.rlAbout, 17);
        viewIdMap.put(R.id.rlExit, 18);
        viewIdMap.put(R.id.rlLogout, 19);
    }

    public ActivityMineBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 20 is the highest slot in viewIdMap, 19, plus one for slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, includedLayouts, viewIdMap));
    }
    private ActivityMineBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass constructor's parameter order, not slot order: slot 10
        // is passed first, slot 12 second and slot 0 fourth. A cast to the wrong widget type
        // throws ClassCastException here.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.Button) bindings[12]
            , (android.widget.Button) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.ImageView) bindings[11]
            );
        // Clears the layout tag on container, then setRootTag stores this binding on root, and
        // invalidateAll marks the binding dirty so the first rebind runs.
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags, which executeBindings reads and clears under the same
        // monitor.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports every variableId as set and keeps no reference to variable.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A local field count of 0 is passed to the superclass, so no fields are observed and
        // every change report is declined.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Swaps the flags to 0 under the lock, so hasPendingBindings returns false until
        // invalidateAll runs again.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

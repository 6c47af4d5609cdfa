/*
 * Looks up sixteen id'd views of a layout whose root is a LinearLayout, using viewIdMap to place
 * each in a 17-slot array. It casts them and passes them to the superclass in its parameter order,
 * and keeps the root here in rootLayout. One dirty-flag long under synchronized(this) is set by
 * invalidateAll, cleared by executeBindings and read by hasPendingBindings.
 */
package com.caltano.torlelia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.xgyykjyd.xysdgqjjyd.R;

public class ActivityPayVipBindingImpl extends ActivityPayVipBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Slots run from 1 to 16. For example, R.id.btPay goes to slot 16, which the constructor casts
     * to Button and passes as btPay, and the superclass stores it as payButton.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.flTop, 1);
        viewIdMap.put(R.id.cardViewVip, 2);
        viewIdMap.put(R.id.ivBack, 3);
        viewIdMap.put(R.id.rlViewPagerContainer, 4);
        viewIdMap.put(R.id.viewPager, 5);
        viewIdMap.put(R.id.biv_indicator, 6);
        viewIdMap.put(R.id.cardVipList, 7);
        viewIdMap.put(R.id.recyclerView, 8);
        viewIdMap.put(R.id.cardPayType, 9);
        viewIdMap.put(R.id.llWechat, 10);
        viewIdMap.put(R.id.cbWechat, 11);
        viewIdMap.put(R.id.llAliy, 12);
        viewIdMap.put(R.id.cbAliy, 13);
        viewIdMap.put(R.id.llLine3, 14);
        viewIdMap.put(R.id.text3, 15);
        viewIdMap.put(R.id.btPay, 16);
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public ActivityPayVipBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the highest slot, 16, plus one for slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, includedLayouts, viewIdMap));
    }
    private ActivityPayVipBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.kelin.banner.view.PointIndicatorView) bindings[6]
            , (android.widget.Button) bindings[16]
            , (androidx.cardview.widget.CardView) bindings[9]
            , (androidx.cardview.widget.CardView) bindings[2]
            , (androidx.cardview.widget.CardView) bindings[7]
            , (android.widget.CheckBox) bindings[13]
            , (android.widget.CheckBox) bindings[11]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.TextView) bindings[15]
            , (com.kelin.banner.view.BannerView) bindings[5]
            );
        // Slot 0 is the root LinearLayout. Its layout tag is cleared and this binding is attached
        // to root before invalidateAll queues the first rebind.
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
        // A nonzero value means invalidateAll has run since the last executeBindings.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports any variableId as set and keeps no reference to variable.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 nothing is observed, so every change report is declined.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and zeroes the flags under the same lock that invalidateAll uses, so
        // hasPendingBindings turns false afterwards.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

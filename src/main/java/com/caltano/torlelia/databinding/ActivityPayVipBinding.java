/*
 * Holds typed references to eight views of one layout. Its constructor sets each field once, from
 * views that ActivityPayVipBindingImpl casts out of its bindings array.
 */
package com.caltano.torlelia.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActivityPayVipBinding extends ViewDataBinding {

    @NonNull
    public final Button payButton;
    @NonNull
    public final CheckBox aliyCheckBox;
    @NonNull
    public final CheckBox wechatCheckBox;
    @NonNull
    public final ImageView backIcon;
    @NonNull
    public final LinearLayout aliyLayout;
    @NonNull
    public final LinearLayout wechatLayout;
    @NonNull
    public final RecyclerView recyclerView;
    /**
     * Typed as the banner library's BannerView and filled from the parameter viewPager, so the
     * field name and the layout id differ.
     */
    @NonNull
    public final com.kelin.banner.view.BannerView bannerView;

    /**
     * Takes sixteen views in the order ActivityPayVipBindingImpl passes them but stores only
     * eight. The indicator, the three CardViews, flTop, llLine3, rlViewPagerContainer and text3
     * are not kept in any field.
     */
    protected ActivityPayVipBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.kelin.banner.view.PointIndicatorView bivIndicator
        , Button btPay
        , CardView cardPayType
        , CardView cardViewVip
        , CardView cardVipList
        , CheckBox cbAliy
        , CheckBox cbWechat
        , FrameLayout flTop
        , ImageView ivBack
        , LinearLayout llAliy
        , LinearLayout llLine3
        , LinearLayout llWechat
        , RecyclerView recyclerView
        , RelativeLayout rlViewPagerContainer
        , TextView text3
        , com.kelin.banner.view.BannerView viewPager
    ) {
        // ViewDataBinding receives the local field count before any field is assigned, and the
        // subclass passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.payButton = btPay;
        this.aliyCheckBox = cbAliy;
        this.wechatCheckBox = cbWechat;
        this.backIcon = ivBack;
        this.aliyLayout = llAliy;
        this.wechatLayout = llWechat;
        this.recyclerView = recyclerView;
        this.bannerView = viewPager;
    }

}

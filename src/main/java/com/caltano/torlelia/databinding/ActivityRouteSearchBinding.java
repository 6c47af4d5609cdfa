/*
 * Holds typed references to seventeen views of one layout: three RelativeLayouts with their
 * TextViews, the start and end EditTexts, a history list, a result list, a toolbar and two history
 * containers. The constructor assigns each field once, from the views
 * ActivityRouteSearchBindingImpl casts out of its bindings array.
 */
package com.caltano.torlelia.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

public abstract class ActivityRouteSearchBinding extends ViewDataBinding {

    /**
     * Filled from the RelativeLayout passed as ivBusSubway. driverLayout and walkLayout are
     * likewise RelativeLayouts, filled from ivDriver and ivWalk.
     */
    @NonNull
    public final RelativeLayout busSubwayLayout;
    @NonNull
    public final ImageView deleteAllHistoryIcon;
    @NonNull
    public final RelativeLayout driverLayout;
    @NonNull
    public final ImageView switchIcon;
    @NonNull
    public final RelativeLayout walkLayout;
    @NonNull
    public final ListView historyList;
    /**
     * Typed as LoadMoreListView from the wiget package, while historyList is a plain ListView.
     */
    @NonNull
    public final com.caltano.torlelia.wiget.LoadMoreListView resultList;
    @NonNull
    public final LinearLayout historyLayout;
    @NonNull
    public final LinearLayout historyContainer;
    @NonNull
    public final EditText endText;
    @NonNull
    public final EditText startText;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView busSubwayText;
    @NonNull
    public final TextView driverText;
    @NonNull
    public final TextView emptyText;
    @NonNull
    public final TextView searchEmptyText;
    @NonNull
    public final TextView walkText;

    /**
     * Takes twenty views but stores seventeen, leaving out adLinearLayout, layAppBar and tvTitle.
     * The order must match the casts in ActivityRouteSearchBindingImpl, where textEnd comes before
     * textStart.
     */
    protected ActivityRouteSearchBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout adLinearLayout
        , RelativeLayout ivBusSubway
        , ImageView ivDeleteAllHistory
        , RelativeLayout ivDriver
        , ImageView ivQiehuan
        , RelativeLayout ivWalk
        , AppBarLayout layAppBar
        , ListView listHistory
        , com.caltano.torlelia.wiget.LoadMoreListView listResult
        , LinearLayout llHistory
        , LinearLayout llHistoryContainer
        , EditText textEnd
        , EditText textStart
        , Toolbar toolbar
        , TextView tvBusSubway
        , TextView tvDriver
        , TextView tvEmpty
        , TextView tvSearchEmpty
        , TextView tvTitle
        , TextView tvWalk
    ) {
        // The base class receives the local field count before the fields are set, and the
        // subclass passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.busSubwayLayout = ivBusSubway;
        this.deleteAllHistoryIcon = ivDeleteAllHistory;
        this.driverLayout = ivDriver;
        this.switchIcon = ivQiehuan;
        this.walkLayout = ivWalk;
        this.historyList = listHistory;
        this.resultList = listResult;
        this.historyLayout = llHistory;
        this.historyContainer = llHistoryContainer;
        this.endText = textEnd;
        this.startText = textStart;
        this.toolbar = toolbar;
        this.busSubwayText = tvBusSubway;
        this.driverText = tvDriver;
        this.emptyText = tvEmpty;
        this.searchEmptyText = tvSearchEmpty;
        this.walkText = tvWalk;
    }

}

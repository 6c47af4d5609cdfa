/*
 * Holds typed references to sixteen views of one layout, among them a search EditText, history and
 * result lists, an AppCompatCheckBox and several TextViews. Its constructor assigns each final
 * field once, from views a subclass passes in a fixed order.
 */
package com.caltano.torlelia.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class ActivitySearchBinding extends ViewDataBinding {

    /**
     * Typed as AppCompatCheckBox rather than CheckBox, and filled from checkNearby.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatCheckBox nearbyCheckBox;
    @NonNull
    public final EditText searchEdit;
    @NonNull
    public final ImageView backIcon;
    @NonNull
    public final ImageView deleteAllIcon;
    @NonNull
    public final ImageView clearIcon;
    @NonNull
    public final ListView historyList;
    /**
     * A LoadMoreListView from the wiget package, while historyList is a plain ListView.
     */
    @NonNull
    public final com.caltano.torlelia.wiget.LoadMoreListView resultList;
    @NonNull
    public final LinearLayout changeCityLayout;
    @NonNull
    public final LinearLayout historyLayout;
    @NonNull
    public final LinearLayout historyContainer;
    @NonNull
    public final TextView cityText;
    @NonNull
    public final TextView changeText;
    @NonNull
    public final TextView clearAllText;
    @NonNull
    public final TextView emptyText;
    @NonNull
    public final TextView flagText;
    @NonNull
    public final TextView searchText;

    /**
     * Takes eighteen views and stores sixteen; adLinearLayout and toolbar are not kept in fields.
     * Unlike ActivityRouteSearchBinding, this class therefore exposes no Toolbar, and a subclass
     * must pass the views in exactly this order.
     */
    protected ActivitySearchBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout adLinearLayout
        , androidx.appcompat.widget.AppCompatCheckBox checkNearby
        , EditText editSearch
        , ImageView ivBack
        , ImageView ivDeleteAll
        , ImageView ivEtClose
        , ListView listHistory
        , com.caltano.torlelia.wiget.LoadMoreListView listResult
        , LinearLayout llChangeCity
        , LinearLayout llHistory
        , LinearLayout llHistoryContainer
        , TextView textCity
        , Toolbar toolbar
        , TextView tvChange
        , TextView tvClearAll
        , TextView tvEmpty
        , TextView tvFlag
        , TextView tvSearch
    ) {
        // The local field count reaches ViewDataBinding first. Each field is then set once and,
        // being final, never reassigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.nearbyCheckBox = checkNearby;
        this.searchEdit = editSearch;
        this.backIcon = ivBack;
        this.deleteAllIcon = ivDeleteAll;
        this.clearIcon = ivEtClose;
        this.historyList = listHistory;
        this.resultList = listResult;
        this.changeCityLayout = llChangeCity;
        this.historyLayout = llHistory;
        this.historyContainer = llHistoryContainer;
        this.cityText = textCity;
        this.changeText = tvChange;
        this.clearAllText = tvClearAll;
        this.emptyText = tvEmpty;
        this.flagText = tvFlag;
        this.searchText = tvSearch;
    }

}

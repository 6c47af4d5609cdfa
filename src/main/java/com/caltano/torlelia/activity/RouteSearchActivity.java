/*
 * Lets the user pick a start and an end place and a travel mode, then shows a route for them in a
 * fragment laid over the screen. Typing in either field runs a keyword search through SearchApi
 * and fills a paged result list. Picking a result, a history entry or a returned place fills
 * startPoi or endPoi. Once both are set, routeLine saves the pair to route history and shows
 * RouteFragment. Three fields are shared by the listeners: isStartSearch picks which field is
 * being searched, mPage drives paging, and isSwitchNoSearch mutes searches while the fields are
 * swapped.
 */
package com.caltano.torlelia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.amap.api.services.core.SuggestionCity;
import com.torlelia.net.net.util.PublicUtil;
import com.torlelia.net.net.util.SharePreferenceUtils;
import com.caltano.torlelia.MyApplication;
import com.caltano.torlelia.adapter.PoiResultAdapter;
import com.caltano.torlelia.adapter.RouteHistoryAdapter;
import com.caltano.torlelia.dialog.CommonDialog;
import com.caltano.torlelia.view.PoiSearchView;
import com.caltano.torlelia.base.BaseActivity;
import com.caltano.torlelia.base.BaseViewModel;
import com.caltano.torlelia.navigation.data.NavigationPrefs;
import com.caltano.torlelia.navigation.data.SearchApi;
import com.caltano.torlelia.navigation.data.NearbyPrefs;
import com.caltano.torlelia.common.NavigationType;
import com.caltano.torlelia.common.bean.PoiModel;
import com.caltano.torlelia.common.bean.RouteHistoryModel;
import com.caltano.torlelia.common.bean.SearchType;
import com.caltano.torlelia.databinding.ActivityRouteSearchBinding;
import com.caltano.torlelia.fragment.RouteFragment;
import com.caltano.torlelia.wiget.LoadMoreListView;
import com.xgyykjyd.xysdgqjjyd.R;

import java.util.List;

import org.json.JSONException;

/**
 * A single screen acts as click, history-row, load-more, POI-select and list-item listener, so
 * each callback below works on the same start/end state.
 */
public class RouteSearchActivity extends BaseActivity<ActivityRouteSearchBinding, BaseViewModel> implements View.OnClickListener, RouteHistoryAdapter.RouteHistoryListener, LoadMoreListView.OnLoadMoreListener, PoiResultAdapter.OnPoiSelectListener, AdapterView.OnItemClickListener {
    /**
     * Replaced by the intent extra in initView and by every updateView call, so it always holds
     * the mode last shown in the tab labels.
     */
    private NavigationType mNavigationType = NavigationType.DRIVE;
    /**
     * Both must be non-null before a history entry is written; either may be null while the user
     * is still choosing.
     */
    private PoiModel startPoi, endPoi;
    private RouteHistoryAdapter mHistoryAdapter;
    private SearchApi searchAPI;
    private PoiResultAdapter mResultAdapter;
    /**
     * One-based result page. Text changes reset it to 1 and onLoadMore raises it. searchResult
     * replaces the list on page 1 and appends on any later page.
     */
    private int mPage = 1;
    private RouteFragment routeFragment;
    /**
     * True while the start field has focus. It decides which field search reads and which end a
     * result click or setPoiEnd fills.
     */
    private boolean isStartSearch = false;
    /**
     * Set only during switchRouteLine's setText calls, so the text watchers those calls fire
     * return before querying.
     */
    private boolean isSwitchNoSearch = false;

    /**
     * Static launcher. The extra keys must match the ones initView reads back; a null start or end
     * simply skips the automatic routing there.
     */
    public static void startIntent(Context context, PoiModel startPoi, PoiModel endPoi, NavigationType navigationType) {
        Intent intent = new Intent(context, RouteSearchActivity.class);
        intent.putExtra("startPoi", startPoi);
        intent.putExtra("endPoi", endPoi);
        // Same fallback as routeLine: a null type is read from the "routeType" preference,
        // defaulting to DRIVE for any value not matching DRIVE, BUS, WALK or BIKE.
        if (null == navigationType) {
            int type = (int) SharePreferenceUtils.get("routeType", 0);
            if (type == NavigationType.DRIVE.getInt()) {
                navigationType = NavigationType.DRIVE;
            } else if (type == NavigationType.BUS.getInt()) {
                navigationType = NavigationType.BUS;
            } else if (type == NavigationType.WALK.getInt()) {
                navigationType = NavigationType.WALK;
            } else if (type == NavigationType.BIKE.getInt()) {
                navigationType = NavigationType.BIKE;
            } else {
                navigationType = NavigationType.DRIVE;
            }
        }
        intent.putExtra("navigationType", navigationType);
        context.startActivity(intent);
    }

    @Override
    public boolean isUserADControl() {
        return true;
    }

    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_route_search;
    }

    /**
     * initView must run before initHistoryData, because it may already call routeLine, which
     * writes a history entry that the history list should then show.
     */
    @Override
    public void initViewObservable() {
        super.initViewObservable();
        setTitle("路线规划");
        initView();
        initHistoryData();
    }
    /**
     * Saves history from the startPoi/endPoi fields, not from the arguments. It then hides both
     * keyboards and shows one shared RouteFragment with the start, end and type in its arguments.
     */
    public void routeLine(NavigationType navigationType, PoiModel startPoi, PoiModel endPoi) {
        addRouteHistory();
        PublicUtil.closeKeyboard(viewBinding.startText, this);
        PublicUtil.closeKeyboard(viewBinding.endText, this);
        // Same fallback as in startIntent: a preference value matching no known mode gives DRIVE,
        // e.g. a stored value that equals none of the four getInt results.
        if (null == navigationType) {
            int type = (int) SharePreferenceUtils.get("routeType", 0);
            if (type == NavigationType.DRIVE.getInt()) {
                navigationType = NavigationType.DRIVE;
            } else if (type == NavigationType.BUS.getInt()) {
                navigationType = NavigationType.BUS;
            } else if (type == NavigationType.WALK.getInt()) {
                navigationType = NavigationType.WALK;
            } else if (type == NavigationType.BIKE.getInt()) {
                navigationType = NavigationType.BIKE;
            } else {
                navigationType = NavigationType.DRIVE;
            }
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("start", startPoi);
        bundle.putParcelable("end", endPoi);
        bundle.putSerializable("type", navigationType);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment is made once; later calls pass new arguments to the same instance instead
        // of stacking new fragments.
        if (routeFragment == null) {
            routeFragment = RouteFragment.newInstance();
            routeFragment.setArguments(bundle);
        } else {
            routeFragment.updateArguments(bundle);
        }
        // Adding it for the first time puts it on the back stack, which is what canBack pops on a
        // back press.
        if (!routeFragment.isAdded()) {
            transaction.add(android.R.id.content, routeFragment).addToBackStack("");
        } else {
            transaction.show(routeFragment);
        }
        // commitAllowingStateLoss lets the transaction commit even if it arrives after the
        // activity state is saved, e.g. from a callback.
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (NearbyPrefs.isKeepScreenOn()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        adControl.addBannerAd(findViewById(R.id.adLinearLayout), RouteSearchActivity.this);
    }

    /**
     * Reads the extras first, so the mode labels and any automatic route are set before the search
     * API and listeners exist. Only hints are set before the text watchers are attached, so no
     * search fires during setup.
     */
    protected void initView() {
        if (null != getIntent()) {
            startPoi = getIntent().getParcelableExtra("startPoi");
            endPoi = getIntent().getParcelableExtra("endPoi");
            mNavigationType = (NavigationType) getIntent().getSerializableExtra("navigationType");
            updateView(mNavigationType);
            if (null != startPoi && null != endPoi) {
                routeLine(mNavigationType, startPoi, endPoi);
            }
        }
        searchAPI = new SearchApi(this);
        viewBinding.toolbar.setNavigationOnClickListener(view -> onNavigationClick(view));
        viewBinding.switchIcon.setOnClickListener(this);
        viewBinding.driverLayout.setOnClickListener(this);
        viewBinding.busSubwayLayout.setOnClickListener(this);
        viewBinding.walkLayout.setOnClickListener(this);
        viewBinding.deleteAllHistoryIcon.setOnClickListener(this);
        viewBinding.resultList.setOnLoadMoreListener(this);
        // Start defaults to the current location when the intent passed none.
        resetStart(null != startPoi ? startPoi : MyApplication.currentLocation);
        viewBinding.resultList.setOnItemClickListener((parent, view, position, id) -> onSearchResultClick(parent, view, position, id));
        initSearchViewState();
        viewBinding.startText.setOnFocusChangeListener((view, hasFocus) -> onStartFocusChange(view, hasFocus));
        viewBinding.endText.setOnFocusChangeListener((view, hasFocus) -> onEndFocusChange(view, hasFocus));
        viewBinding.startText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit starts a fresh query at page 1, so the new results replace the old list
                // rather than being appended to it.
                mPage = 1;
                search();
            }
        });
        viewBinding.endText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mPage = 1;
                search();
            }
        });
        viewBinding.startText.setOnEditorActionListener((v, actionId, event) -> onStartEditorAction(v, actionId, event));
        viewBinding.endText.setOnEditorActionListener((v, actionId, event) -> onEndEditorAction(v, actionId, event));
    }

    private void onNavigationClick(View view) {
        finish();
    }


    /**
     * Fills the end being searched from the clicked result. setText fires that field's watcher,
     * which runs one more search with the chosen name. Focus then moves to whichever end is still
     * missing, or routing starts once both are set.
     */
    private void onSearchResultClick(AdapterView<?> parent, View view, int position, long id) {
        if (isStartSearch) {
            startPoi = mResultAdapter.getItems().get(position);
            viewBinding.startText.setText(startPoi.getName());
            if (!TextUtils.isEmpty(startPoi.getName())) {
                // Puts the cursor after the inserted name so further typing appends to it.
                viewBinding.startText.setSelection(startPoi.getName().length());
            }
        } else {
            endPoi = mResultAdapter.getItems().get(position);
            viewBinding.endText.setText(endPoi.getName());
            if (!TextUtils.isEmpty(endPoi.getName())) {
                viewBinding.endText.setSelection(endPoi.getName().length());
            }
        }
        if (null == startPoi) {
            viewBinding.startText.requestFocus();
        } else if (null == endPoi) {
            viewBinding.endText.requestFocus();
        } else {
            routeLine(mNavigationType, startPoi, endPoi);
        }
    }

    /**
     * Focus changes on the two fields both write the same flag.
     */
    private void onStartFocusChange(View view, boolean hasFocus) {
        isStartSearch = hasFocus;
    }

    /**
     * When the end field loses focus the flag turns true straight away, even before the start
     * field gains focus.
     */
    private void onEndFocusChange(View view, boolean hasFocus) {
        isStartSearch = !hasFocus;
    }

    /**
     * Done only closes the keyboard; returning true consumes the action, and any other action
     * falls through to the default handling.
     */
    private boolean onStartEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            PublicUtil.closeKeyboard(viewBinding.startText, this);
            return true;
        }
        return false;
    }

    private boolean onEndEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            PublicUtil.closeKeyboard(viewBinding.endText, this);
            return true;
        }
        return false;
    }

    /**
     * Reloads saved routes into one reused adapter. A null list, an empty list or a null first
     * entry all count as no history. A JSONException while loading leaves the adapter and
     * visibility as they were.
     */
    private void initHistoryData() {
        try {
            List<RouteHistoryModel> historyList = NavigationPrefs.loadRouteHistory();
            if (null == historyList || historyList.isEmpty() || null == historyList.get(0)) {
                if (null == mHistoryAdapter) {
                    mHistoryAdapter = new RouteHistoryAdapter(this, null);
                    mHistoryAdapter.setOnRouteHistoryDeleteListener(this);
                } else {
                    mHistoryAdapter.setItems(null, true);
                    mHistoryAdapter.notifyDataSetChanged();
                }
            } else {
                if (null == mHistoryAdapter) {
                    mHistoryAdapter = new RouteHistoryAdapter(this, historyList);
                    mHistoryAdapter.setOnRouteHistoryDeleteListener(this);
                } else {
                    mHistoryAdapter.setItems(historyList, true);
                    mHistoryAdapter.notifyDataSetChanged();
                }
            }
            viewBinding.historyList.setAdapter(mHistoryAdapter);
            // Clears any list-level item listener, so the list sets up no row click handling of
            // its own here.
            viewBinding.historyList.setOnItemClickListener(null);
            // History section and empty text are exact opposites: one is visible exactly when the
            // adapter has at least one row.
            viewBinding.historyLayout.setVisibility((null != mHistoryAdapter && mHistoryAdapter.getCount() > 0) ? View.VISIBLE : View.GONE);
            viewBinding.emptyText.setVisibility((null != mHistoryAdapter && mHistoryAdapter.getCount() > 0) ? View.GONE : View.VISIBLE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Default state: history is shown and results are hidden. It is used at start-up, for an empty
     * keyword and by the back key.
     */
    private void initSearchViewState() {
        viewBinding.historyContainer.setVisibility(View.VISIBLE);
        viewBinding.searchEmptyText.setVisibility(View.GONE);
        viewBinding.resultList.setVisibility(View.GONE);
    }

    private void showSearchEmpty() {
        viewBinding.historyContainer.setVisibility(View.GONE);
        viewBinding.searchEmptyText.setVisibility(View.VISIBLE);
        viewBinding.resultList.setVisibility(View.GONE);
    }

    /**
     * Reads the trimmed text of the focused field. An empty keyword resets the view before the
     * swap guard is checked, so a swap that blanks a field still restores the history view. Typing
     * the keyword literal below selects the current location instead of querying.
     */
    private void search() {
        try {
            String keyword;
            if (isStartSearch) {
                keyword = viewBinding.startText.getText().toString().trim();
            } else {
                keyword = viewBinding.endText.getText().toString().trim();
            }
            if (TextUtils.isEmpty(keyword)) {
                initSearchViewState();
                return;
            }
            // Text set by swapping start and end triggers no search
            if (isSwitchNoSearch) {
                return;
            }
            if ("我的位置".equals(keyword)) {
                if (isStartSearch) {
                    resetStart(MyApplication.currentLocation);
                } else {
                    resetEnd(MyApplication.currentLocation);
                }
                return;
            }
            // Queries within the city of the current location at page mPage. Results go to
            // searchResult, a "search" no-data type shows the empty view, and every other callback
            // is ignored.
            searchAPI.searchCity(keyword, MyApplication.currentLocation.getCity(), mPage, new PoiSearchView() {
                @Override
                public void setSearchResult(List<PoiModel> results) {
                    searchResult(results);
                }

                @Override
                public void setSuggestCityList(List<SuggestionCity> suggestCityList) {

                }

                @Override
                public void onMessage(String s) {

                }

                @Override
                public void onNoData(String type) {
                    if ("search".equals(type)) {
                        showSearchEmpty();
                    } else if ("city".equals(type)) {
                    }
                }

                @Override
                public void onShowData(String type) {

                }
            });
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * A page with fewer than 20 items turns off load-more; e.g. 20 results allow a next page,
     * while 7 end paging.
     */
    private void searchResult(List<PoiModel> searchResult) {
        if (searchResult.size() < 20) {
            viewBinding.resultList.setCanLoad(false);
        } else {
            viewBinding.resultList.setCanLoad(true);
        }
        // The first response creates the adapter whatever the page; after that, page 1 replaces
        // the items and scrolls to the top, and later pages append.
        if (null == mResultAdapter) {
            mResultAdapter = new PoiResultAdapter(this, searchResult, true, null);
            mResultAdapter.setOnSelectPoiListener(this);
            viewBinding.resultList.setAdapter(mResultAdapter);
        } else {
            if (1 == mPage) {
                mResultAdapter.replaceItems(searchResult);
                mResultAdapter.notifyDataSetChanged();
                viewBinding.resultList.setSelection(0);
            } else if (1 < mPage) {
                mResultAdapter.addItems(searchResult);
                mResultAdapter.notifyDataSetChanged();
            }
        }
        // Results always hide history; the list and the empty text then switch on whether the
        // adapter holds any rows.
        viewBinding.historyContainer.setVisibility(View.GONE);
        viewBinding.resultList.setVisibility(mResultAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
        viewBinding.searchEmptyText.setVisibility(mResultAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Swaps start and end. A null end, or one whose name equals the current-location keyword, is
     * shown as an empty field with a hint instead of text. The guard flag wraps every setText so
     * no search runs during the swap.
     */
    private void switchRouteLine() {
        PoiModel tempPoi = startPoi;
        startPoi = endPoi;
        endPoi = tempPoi;
        isSwitchNoSearch = true;
        if (null == startPoi || "我的位置".equals(startPoi.getName())) {
            viewBinding.startText.setText("");
            viewBinding.startText.setHint(null == startPoi ? "你要去哪" : startPoi.getName());
        } else {
            viewBinding.startText.setText(startPoi.getName());
            viewBinding.startText.setHint("");
            if (!TextUtils.isEmpty(startPoi.getName())) {
                viewBinding.startText.setSelection(startPoi.getName().length());
            }
        }
        if (null == endPoi || "我的位置".equals(endPoi.getName())) {
            viewBinding.endText.setText("");
            viewBinding.endText.setHint(null == endPoi ? "你要去哪" : endPoi.getName());
        } else {
            viewBinding.endText.setText(endPoi.getName());
            viewBinding.endText.setHint("");
            if (!TextUtils.isEmpty(endPoi.getName())) {
                viewBinding.endText.setSelection(endPoi.getName().length());
            }
        }
        isSwitchNoSearch = false;
        // If both ends are null the end field asks for focus last, so it ends up focused.
        if (null == startPoi) {
            viewBinding.startText.requestFocus();
        }
        if (null == endPoi) {
            viewBinding.endText.requestFocus();
        }
        // The hint is drawn in the gray colour resource when that end is empty and in the black
        // one when its hint holds a place name.
        viewBinding.startText.setHintTextColor(null == startPoi ? getResources().getColor(R.color.text_gray) : getResources().getColor(R.color.black));
        viewBinding.endText.setHintTextColor(null == endPoi ? getResources().getColor(R.color.text_gray) : getResources().getColor(R.color.black));
        if (null != startPoi && null != endPoi) {
            addRouteHistory();
        }
    }

    /**
     * Does nothing when there is no history. Otherwise it asks first, and on confirm stores null
     * as the history and reloads, which switches to the empty text.
     */
    private void showDeleteAllHistoryDialog() {
        if (null == mHistoryAdapter || mHistoryAdapter.getCount() <= 0) {
            return;
        }
        CommonDialog dialog = new CommonDialog(RouteSearchActivity.this);
        dialog.setMessage("是否确定删除所有历史记录？");
        dialog.setClickListener(new CommonDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                try {
                    NavigationPrefs.saveRouteHistory(null);
                    initHistoryData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    @Override
    public void onLoadMore() {
        ++mPage;
        search();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("type", SearchType.CITY);
        bundle.putBoolean("show", false);
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtras(bundle);
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivQiehuan:
                switchRouteLine();
                break;
            case R.id.ivDeleteAllHistory:
                showDeleteAllHistoryDialog();
                break;
            case R.id.ivDriver:
                updateView(NavigationType.DRIVE);
                break;
            case R.id.ivBusSubway:
                updateView(NavigationType.BIKE);
                break;
            case R.id.ivWalk:
                updateView(NavigationType.WALK);
                break;
            default:
                break;
        }
    }

    /**
     * Stores the mode and shows exactly one of the three mode labels. Any mode other than BIKE or
     * WALK, e.g. BUS, shows the driver label.
     */
    public void updateView(NavigationType navigationType) {
        this.mNavigationType = navigationType;
        if (navigationType == NavigationType.DRIVE) {
            viewBinding.driverText.setVisibility(View.VISIBLE);
            viewBinding.busSubwayText.setVisibility(View.GONE);
            viewBinding.walkText.setVisibility(View.GONE);
        } else if (navigationType == NavigationType.BIKE) {
            viewBinding.driverText.setVisibility(View.GONE);
            viewBinding.busSubwayText.setVisibility(View.VISIBLE);
            viewBinding.walkText.setVisibility(View.GONE);
        } else if (navigationType == NavigationType.WALK) {
            viewBinding.driverText.setVisibility(View.GONE);
            viewBinding.busSubwayText.setVisibility(View.GONE);
            viewBinding.walkText.setVisibility(View.VISIBLE);
        } else {
            viewBinding.driverText.setVisibility(View.VISIBLE);
            viewBinding.busSubwayText.setVisibility(View.GONE);
            viewBinding.walkText.setVisibility(View.GONE);
        }

    }

    /**
     * Sets only the hint, so the field text is left alone and the watcher does not search again. A
     * history entry is written once the other end is known.
     */
    public void resetEnd(PoiModel poiClickNow) {
        endPoi = poiClickNow;
        viewBinding.endText.setHint(poiClickNow.getName());
        if (null != startPoi) {
            addRouteHistory();
        }
    }

    public void resetStart(PoiModel poiClickNow) {
        startPoi = poiClickNow;
        viewBinding.startText.setHint(poiClickNow.getName());
        if (null != endPoi) {
            addRouteHistory();
        }
    }

    /**
     * A null place, or one named with the current-location keyword, becomes
     * MyApplication.currentLocation. Hints and history are updated only when both ends end up
     * non-null.
     */
    public void reset(PoiModel poiClickS, PoiModel poiClickE) {
        if (null == poiClickS || "我的位置".equals(poiClickS.getName())) {
            this.startPoi = MyApplication.currentLocation;
        } else {
            this.startPoi = poiClickS;
        }
        if (null == poiClickE || "我的位置".equals(poiClickE.getName())) {
            this.endPoi = MyApplication.currentLocation;
        } else {
            this.endPoi = poiClickE;
        }
        if (null != startPoi && null != endPoi) {
            viewBinding.startText.setHint(startPoi.getName());
            viewBinding.endText.setHint(endPoi.getName());
            addRouteHistory();
        }
    }

    /**
     * Focus and keyboard go together, so the user can type into the start field at once.
     */
    public void startFocus() {
        viewBinding.startText.requestFocus();
        PublicUtil.openKeyboard(viewBinding.startText, this);
    }

    public void endFocus() {
        viewBinding.endText.requestFocus();
        PublicUtil.openKeyboard(viewBinding.endText, this);
    }

    /**
     * Stores a snapshot of both names and coordinates with the current time in milliseconds. It
     * does nothing unless both ends are set.
     */
    private void addRouteHistory() {
        if (null != startPoi && null != endPoi) {
            RouteHistoryModel data = new RouteHistoryModel();
            data.setNameStart(startPoi.getName());
            data.setLatStart(startPoi.getLatitude());
            data.setLngStart(startPoi.getLongitude());
            data.setNameEnd(endPoi.getName());
            data.setLatEnd(endPoi.getLatitude());
            data.setLngEnd(endPoi.getLongitude());
            data.setTime(System.currentTimeMillis());
            try {
                NavigationPrefs.addRouteHistory(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRouteHistoryDelete(RouteHistoryModel data) {
        try {
            NavigationPrefs.removeRouteHistory(data);
            initHistoryData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHistoryItemClick(RouteHistoryModel data) {
        PoiModel poiStart = new PoiModel();
        poiStart.setName(data.getNameStart());
        poiStart.setLatitude(data.getLatStart());
        poiStart.setLongitude(data.getLngStart());
        PoiModel poiEnd = new PoiModel();
        poiEnd.setName(data.getNameEnd());
        poiEnd.setLatitude(data.getLatEnd());
        poiEnd.setLongitude(data.getLngEnd());
        reset(poiStart, poiEnd);
        initHistoryData();
        routeLine(mNavigationType, poiStart, poiEnd);
    }

    public void setPoiStart(PoiModel poiClickS) {
    }

    @Override
    public void setPoiEnd(PoiModel poiClickE) {
        if (isStartSearch) {
            startPoi = poiClickE;
        } else {
            endPoi = poiClickE;
        }
        routeLine(mNavigationType, startPoi, endPoi);
    }

    /**
     * Pops the route fragment when one is on the back stack and returns false, so that press goes
     * no further.
     */
    private boolean canBack() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        if (canBack()) {
            if (viewBinding.searchEmptyText.getVisibility() == View.VISIBLE || viewBinding.resultList.getVisibility() == View.VISIBLE) {
                initSearchViewState();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles results for request code 999 carrying a "poi" extra. A navigation type whose int
        // value is 0 fills the start, any other fills the end. Routing follows only when both ends
        // are set.
        if (999 == requestCode) {
            if (null != data && null != data.getExtras()) {
                PoiModel poiInfo = data.getExtras().getParcelable("poi");
                if (null != poiInfo) {
                    if (mNavigationType.getInt() == 0) {
                        startPoi = poiInfo;
                        viewBinding.startText.setHint(poiInfo.getName());
                    } else {
                        endPoi = poiInfo;
                        viewBinding.endText.setHint(poiInfo.getName());
                    }
                    if (null != startPoi && null != endPoi) {
                        routeLine(mNavigationType, startPoi, endPoi);
                    }
                }
            }
        }
    }
}

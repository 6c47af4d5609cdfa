/*
 * A place-search screen in which the search box runs a query on each text change through
 * SearchApi. The query can be a city search, a worldwide search, a nearby search or a
 * "lat,lng[,type]" coordinate lookup. Results come back through the PoiSearchView callbacks or an
 * EventBus SearchBaiduPoiEvent and fill a load-more list; an empty box shows the search history
 * kept in NavigationPrefs instead. searchType, mCity, isSearchWorld and mPage are shared state:
 * each new search sets mPage to 1 and onLoadMore raises it first, because setSearchResult replaces
 * or appends by it. initViewObservable attaches every listener before initData creates searchAPI,
 * and typing is ignored until then.
 */
package com.caltano.torlelia.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.SuggestionCity;
import com.blankj.utilcode.util.LogUtils;
import com.google.android.material.snackbar.Snackbar;
import com.torlelia.net.net.util.PublicUtil;
import com.caltano.torlelia.MyApplication;
import com.caltano.torlelia.adapter.CityPickerDialog;
import com.caltano.torlelia.adapter.PoiResultAdapter;
import com.caltano.torlelia.adapter.SearchHistoryAdapter;
import com.caltano.torlelia.adapter.SearchLabelDialog;
import com.caltano.torlelia.view.PoiSearchView;
import com.caltano.torlelia.base.BaseActivity;
import com.caltano.torlelia.base.BaseViewModel;
import com.caltano.torlelia.navigation.StringUtils;
import com.caltano.torlelia.navigation.data.NavigationPrefs;
import com.caltano.torlelia.navigation.data.NearbyPrefs;
import com.caltano.torlelia.navigation.data.SearchApi;
import com.caltano.torlelia.common.bean.PoiModel;
import com.caltano.torlelia.common.bean.SearchType;
import com.caltano.torlelia.common.event.SearchBaiduPoiEvent;
import com.caltano.torlelia.databinding.ActivitySearchBinding;
import com.caltano.torlelia.wiget.LoadMoreListView;
import com.xgyykjyd.xysdgqjjyd.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own listener for the editor, both lists, text changes, clicks, load-more,
 * history deletion and city picking, so each callback works directly on the fields below.
 */
public class SearchActivity extends BaseActivity<ActivitySearchBinding, BaseViewModel> implements
        TextView.OnEditorActionListener, AdapterView.OnItemClickListener,
        TextWatcher, PoiResultAdapter.OnPoiSelectListener, PoiSearchView,
        View.OnClickListener, LoadMoreListView.OnLoadMoreListener, SearchHistoryAdapter.OnSearchHistoryDeleteListener, CityPickerDialog.OnChangeCityListener
{

    /**
     * onActivityResult compares the result code, not the request code, with this value; a matching
     * result with a "city" extra replaces mCity.
     */
    public static final int REQUEST_CITY_CODE = 123;
    /**
     * City used by city searches; initData fills it from NavigationPrefs only when it is still
     * empty, and the picker dialog or an activity result can replace it later.
     */
    private String mCity;

    private SearchApi searchAPI;
    private SearchHistoryAdapter searchHistoryAdapter;
    private PoiResultAdapter mResultAdapter;

    /**
     * Flipped by the tvChange label; when true, city-mode text searches go to searchWorld, which
     * takes no page and no callback.
     */
    private boolean isSearchWorld = false;

    /**
     * Comes from the "type" extra and defaults to CITY; a checked nearby box forces NEARBY, and
     * the checkbox listener rewrites it on each change.
     */
    private SearchType searchType;
    /**
     * Point from the "nearby" extra; NEARBY searches prefer it over the current location, and it
     * is also handed to PoiResultAdapter.
     */
    private PoiModel mNearby;
    private boolean mShowOption = true;
    private String mFrom;
    /**
     * One-based result page. setSearchResult replaces the list when this is 1 and appends when it
     * is above 1.
     */
    private int mPage = 1;


    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_search;
    }

    @Override
    public void initViewObservable() {

        // EventBus throws when the same subscriber is registered twice, so the check lets this
        // method run again safely; registration is what delivers searchBaiduPoiEvent.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        viewBinding.searchText.setOnClickListener(this);
        viewBinding.backIcon.setOnClickListener(this);
        viewBinding.changeCityLayout.setOnClickListener(this);
        viewBinding.searchEdit.setOnEditorActionListener(this);
        viewBinding.searchEdit.addTextChangedListener(this);

        viewBinding.resultList.setOnLoadMoreListener(this);
        viewBinding.resultList.setOnItemClickListener(this);
        viewBinding.historyList.setOnItemClickListener(this);

        viewBinding.clearAllText.setOnClickListener(this);
        viewBinding.deleteAllIcon.setOnClickListener(this);

        viewBinding.nearbyCheckBox.setOnClickListener(this);
        viewBinding.flagText.setOnClickListener(this);

        viewBinding.changeText.setOnClickListener(this);

        viewBinding.clearIcon.setOnClickListener(this);

        // Applies the same hint and city-picker rule as initData. The city picker appears only
        // once a current location is known. This listener is attached before initData, so the
        // setChecked call there also runs it.
        viewBinding.nearbyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                searchType = isChecked ? SearchType.NEARBY : SearchType.CITY;
                if (searchType == SearchType.CITY)
                {
                    viewBinding.searchEdit.setHint("搜索国内、国外地址");
                    if (MyApplication.currentLocation != null)
                    {
                        viewBinding.changeCityLayout.setVisibility(View.VISIBLE);
                    }

                } else if (searchType == SearchType.NEARBY)
                {
                    viewBinding.searchEdit.setHint("搜索附近");
                    viewBinding.changeCityLayout.setVisibility(View.GONE);
                }
            }
        });

        // This second watcher only toggles the clear icon; the activity itself, added above, is
        // the watcher that starts searches.
        viewBinding.searchEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                viewBinding.clearIcon.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });

        // Runs last so that setChecked and setText inside initData reach the listeners attached
        // above.
        initData();
    }

    /**
     * 读取 Intent 携带的数据
     */
    public Bundle getExtras()
    {
        // Stays null when there is no intent or it carries no extras; initData then falls back to
        // a plain city search.
        Bundle bundle = null;
        if (getIntent() != null)
            bundle = this.getIntent().getExtras();
        return bundle;
    }

    @Override
    public void initData()
    {

        String keyword = null;
        final Bundle bundle = getExtras();
        if (bundle != null)
        {
            searchType = (SearchType) bundle.getSerializable("type");
            mNearby = bundle.getParcelable("nearby");
            // A missing "show" extra counts as true.
            mShowOption = bundle.getBoolean("show", true);
            mFrom = bundle.getString("from");
            keyword = bundle.getString("keyword");
            if (searchType == null)
            {
                searchType = SearchType.CITY;
            }
        } else
        {
            searchType = SearchType.CITY;
        }
        // The box's last state comes back; checked, it searches nearby as a click on it does.
        viewBinding.nearbyCheckBox.setChecked(NearbyPrefs.isNearbyChecked());
        if (viewBinding.nearbyCheckBox.isChecked())
        {
            searchType = SearchType.NEARBY;
        }

        // Same hint and visibility rule as the checkbox listener, applied once for the starting
        // state.
        if (searchType == SearchType.CITY)
        {
            viewBinding.searchEdit.setHint("搜索国内、国外地址");
            if (MyApplication.currentLocation != null)
            {
                viewBinding.changeCityLayout.setVisibility(View.VISIBLE);
            }

        } else if (searchType == SearchType.NEARBY)
        {
            viewBinding.searchEdit.setHint("搜索附近");
            viewBinding.changeCityLayout.setVisibility(View.GONE);
        }

        if (mCity == null || mCity.isEmpty())
        {
            mCity = NavigationPrefs.getSearchCity();
        }
        viewBinding.cityText.setText(mCity);

        // Created only here; until this line afterTextChanged skips searching.
        searchAPI = new SearchApi(this);

        getHistoryKeyword();

        // A keyword passed in is put in the box with the cursor at its end and searched straight
        // away.
        if (keyword != null && !keyword.isEmpty())
        {
            viewBinding.searchEdit.setText(keyword);
            viewBinding.searchEdit.setSelection(keyword.length());
            search(keyword);
        }

    }


    /**
     * 获取搜索热词
     */
    private void getHot()
    {
        // Opens the label dialog; a non-empty label picked there fills the box, is searched at
        // page 1, and then the keyboard closes.
        SearchLabelDialog labelDialog = new SearchLabelDialog(this);
        labelDialog.setOnLabelChangeListener(new SearchLabelDialog.OnLabelChangeListener()
        {
            @Override
            public void onChangeLabel(String label)
            {
                if (label != null && !label.isEmpty())
                {

                    viewBinding.searchEdit.setText(label);
                    viewBinding.searchEdit.setSelection(label.length());
                    search(label);

                    PublicUtil.closeKeyboard(viewBinding.searchEdit, SearchActivity.this);

                }
            }
        });
        labelDialog.show();
    }


    private void getHistoryKeyword()
    {
        List<String> history = NavigationPrefs.loadSearchHistory();
        // The stored list counts as empty when it is null, has no entries or its first entry is
        // null or empty.
        if (history != null && !history.isEmpty() && history.get(0) != null && !history.get(0).isEmpty())
        {
            // The adapter is built once and reused; later loads swap its items with setItems(...,
            // true) and refresh it.
            if (searchHistoryAdapter == null)
            {
                searchHistoryAdapter = new SearchHistoryAdapter(SearchActivity.this, history);
                searchHistoryAdapter.setOnSearchHistoryDeleteListener(SearchActivity.this);
                viewBinding.historyList.setAdapter(searchHistoryAdapter);
            } else
            {
                searchHistoryAdapter.setItems(history, true);
                searchHistoryAdapter.notifyDataSetChanged();
            }

            if (!viewBinding.searchEdit.getText().toString().isEmpty() && mResultAdapter != null && searchHistoryAdapter.getCount() > 0)
            {
                viewBinding.historyLayout.setVisibility(View.GONE);
            } else
            {
                if (searchHistoryAdapter != null && searchHistoryAdapter.getCount() > 0)
                {
                    viewBinding.historyLayout.setVisibility(View.VISIBLE);
                }
            }
        } else
        {
            if (searchHistoryAdapter == null)
            {
                searchHistoryAdapter = new SearchHistoryAdapter(SearchActivity.this, null);
                searchHistoryAdapter.setOnSearchHistoryDeleteListener(SearchActivity.this);
                viewBinding.historyList.setAdapter(searchHistoryAdapter);
            } else
            {
                searchHistoryAdapter.setItems(null, true);
                searchHistoryAdapter.notifyDataSetChanged();
            }
        }

        // This block has the final say on visibility: with, say, three stored entries
        // historyLayout shows and emptyText hides; with none it is the other way round, whatever
        // the branches above set.
        if (searchHistoryAdapter != null)
        {
            viewBinding.historyLayout.setVisibility(searchHistoryAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
            viewBinding.emptyText.setVisibility(searchHistoryAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
        }
    }


    @Override
    public boolean isUserADControl()
    {
        return true;
    }

    /**
     * 切换到前台的时候请求广告
     */
    @Override
    protected void onResume()
    {
        super.onResume();

        // The banner is requested again on every resume, into the adLinearLayout container of the
        // layout.
        LinearLayout adLinearLayout = findViewById(R.id.adLinearLayout);
        adControl.addBannerAd(adLinearLayout, this);

    }

    /**
     * 选择城市
     */
    private CityPickerDialog searchChangeCityDialog;

    /**
     * The dialog is built on first use and reused; the city picked there comes back through
     * onChangeCity.
     */
    private void showChangeCityDialog()
    {
        if (searchChangeCityDialog == null)
        {
            searchChangeCityDialog = new CityPickerDialog(this);
            searchChangeCityDialog.setOnChangeCityListener(this);
        }
        searchChangeCityDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 999 with a "poi" extra opens that point as if it were picked; a city result
        // only updates the label and does not search.
        if (999 == resultCode)
        {
            if (data != null && data.getExtras() != null && data.getExtras().getParcelable("poi") != null)
            {
                route(0, data.getExtras().getParcelable("poi"));
            }
        } else if (REQUEST_CITY_CODE == resultCode)
        {
            if (data != null && data.getExtras() != null && data.getExtras().getString("city") != null)
            {
                mCity = data.getExtras().getString("city");
                viewBinding.cityText.setText(mCity);
            }

        }
    }

    /**
     * close the keyboard when the done or enter key is pressed
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        // Done or Enter does not search here, because afterTextChanged has already run the query;
        // returning true consumes the action.
        if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
        {
            PublicUtil.closeKeyboard(viewBinding.searchEdit, this);
            return true;
        }

        // default false for other action
        return false;
    }

    private void search(String keyword)
    {
        search(keyword, false);
    }

    private void search(String keyword, boolean isMore)
    {
        // Only load-more keeps the current page; every other search starts from page 1.
        if (!isMore)
        {
            mPage = 1;
        }
        // An empty keyword only shows a hint and sends no request.
        if (keyword.isEmpty())
        {
            Snackbar.make(viewBinding.searchEdit, "请输入关键字", Snackbar.LENGTH_SHORT).show();
        } else
        {
            // "lat,lng" or "lat,lng,type" is searched as a coordinate
            try
            {
                // If a part does not parse, for example "Paris, France" splitting into two parts
                // with "Paris" as the first, the parse exception is caught below and the text
                // falls through to a normal search. "39.9,116.4" gives lat 39.9, lng 116.4 and
                // type 0.
                String[] latLngParts = StringUtils.split(keyword, ",");
                if (latLngParts.length == 2 || latLngParts.length == 3)
                {
                    double lat = 0;
                    double lng = 0;
                    int posType = 0;
                    if (latLngParts.length == 2)
                    {
                        lat = Double.parseDouble(latLngParts[0]);
                        lng = Double.parseDouble(latLngParts[1]);
                        posType = 0;
                    } else if (latLngParts.length == 3)
                    {
                        lat = Double.parseDouble(latLngParts[0]);
                        lng = Double.parseDouble(latLngParts[1]);
                        posType = Integer.parseInt(latLngParts[2]);
                    }
                    // A coordinate lookup ignores mPage and searchType. It is still saved to
                    // history, and the return skips the text searches.
                    searchAPI.searchLatLng(lat, lng, posType, SearchActivity.this);
                    NavigationPrefs.addSearchHistory(keyword);

                    return;
                }
            } catch (Exception | OutOfMemoryError e)
            {
                e.printStackTrace();
            }

            if (SearchType.CITY == searchType)
            {
                // In city mode a checked nearby box with a known location still searches nearby.
                if (MyApplication.currentLocation != null && viewBinding.nearbyCheckBox.isChecked())
                {
                    searchAPI.searchNearby(MyApplication.currentLocation, keyword, mPage, SearchActivity.this);

                } else
                {
                    if (isSearchWorld)
                    {
                        searchAPI.searchWorld(keyword);
                    } else
                    {
                        searchAPI.searchCity(keyword, mCity, mPage, SearchActivity.this);
                    }
                }
                // Each branch saves the keyword to history, and this also happens on each text
                // change, since afterTextChanged calls search.
                NavigationPrefs.addSearchHistory(keyword);
            } else if (SearchType.NEARBY == searchType)
            {

                // mNearby wins over the current location; with neither, no request is sent, but
                // the keyword is still saved.
                if (mNearby != null)
                {
                    searchAPI.searchNearby(mNearby, keyword, mPage, SearchActivity.this);
                } else if (MyApplication.currentLocation != null)
                {
                    searchAPI.searchNearby(MyApplication.currentLocation, keyword, mPage, SearchActivity.this);
                }

                NavigationPrefs.addSearchHistory(keyword);
            }
        }
    }

    /**
     * Used by the city picker. It always asks for page 1 of the given city, whatever the search
     * type, the nearby box or the world toggle say, and saves no history.
     */
    private void search(String city, String keyword)
    {
        mPage = 1;
        try
        {
            searchAPI.searchCity(keyword, city, 1, SearchActivity.this);
        } catch (OutOfMemoryError e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The two lists share this handler and are told apart by view id.
        if (R.id.list_result == parent.getId())
        {
            if (position < mResultAdapter.getCount())
            {
                PoiModel info = mResultAdapter.getItems().get(position);
                route(position, info);
            }

            // The box text is saved to history even when the position lies past the adapter's
            // items.
            NavigationPrefs.addSearchHistory(viewBinding.searchEdit.getText().toString().trim());
            PublicUtil.closeKeyboard(viewBinding.searchEdit, this);
        } else if (R.id.list_history == parent.getId())
        {
            String history = (String) viewBinding.historyList.getAdapter().getItem(position);
            if (history != null && !history.isEmpty())
            {
                // Putting the entry in the box also fires afterTextChanged, then the entry is
                // searched from page 1.
                viewBinding.searchEdit.setText(history);
                viewBinding.searchEdit.setSelection(history.length());
                search(history);
                PublicUtil.closeKeyboard(viewBinding.searchEdit, this);
            }
        }
    }

    private void route(int position, PoiModel poiInfo)
    {
        PublicUtil.closeKeyboard(viewBinding.searchEdit, this);

        // MarkerStreetViewActivity receives the point and the negation of its isWorld flag.
        MarkerStreetViewActivity.startIntent(this ,poiInfo ,!poiInfo.isWorld());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {

    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // The text is trimmed, so a box holding only spaces shows history; otherwise typing "ab"
        // runs a page-1 search for "a" and then one for "ab".
        String keyword = viewBinding.searchEdit.getText().toString().trim();
        if (keyword.length() == 0)
        {
            showHistoryView();
        } else if (searchAPI != null)
        {
            search(keyword);
        }
    }

    private void showHistoryView()
    {
        // Reloads history first so the counts checked below are current.
        getHistoryKeyword();
        viewBinding.resultList.setVisibility(View.GONE);
        viewBinding.historyContainer.setVisibility(View.VISIBLE);
        if (searchHistoryAdapter != null && searchHistoryAdapter.getCount() > 0)
        {
            viewBinding.historyLayout.setVisibility(View.VISIBLE);
            viewBinding.emptyText.setVisibility(View.GONE);

        } else
        {
            viewBinding.historyLayout.setVisibility(View.GONE);
            viewBinding.emptyText.setVisibility(View.VISIBLE);

        }
    }


    /**
     * Delivered on the main thread, so views can be touched; a failed event passes its result
     * string to onNoData as the method name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void searchBaiduPoiEvent(final SearchBaiduPoiEvent searchBaiduPoiEvent)
    {
        if (searchBaiduPoiEvent.success)
        {
            setSearchResult(searchBaiduPoiEvent.getList());
        } else
        {
            onNoData(searchBaiduPoiEvent.result);
        }
    }


    @Override
    public void setSearchResult(List<PoiModel> data)
    {
        if (data == null)
        {
            return;
        }
        // Results that arrive after the box was cleared are emptied here, so the adapter ends
        // empty and the history view is shown again.
        if (viewBinding.searchEdit.getText().toString().isEmpty())
        {
            data.clear();
        }

        // Fewer than 20 items is taken as the last page: 12 results turn load-more off, 20 keep it
        // on.
        if (data.size() < 20)
        {
            viewBinding.resultList.setCanLoad(false);
        } else
        {
            viewBinding.resultList.setCanLoad(true);
        }

        // The first batch creates the adapter whatever mPage is; after that page 1 replaces the
        // items and scrolls to the top, and higher pages append.
        if (mResultAdapter == null)
        {
            mResultAdapter = new PoiResultAdapter(this, data, true, mNearby);
            mResultAdapter.setOnSelectPoiListener(this);
            viewBinding.resultList.setAdapter(mResultAdapter);
        } else
        {
            if (1 == mPage)
            {
                mResultAdapter.replaceItems(data);
                mResultAdapter.notifyDataSetChanged();
                viewBinding.resultList.setSelection(0);
            } else if (1 < mPage)
            {
                mResultAdapter.addItems(data);
                mResultAdapter.notifyDataSetChanged();
            }
        }

        // An empty adapter falls back to the history view.
        if (mResultAdapter.getCount() > 0)
        {
            showSearchResultView();
        } else
        {
            showHistoryView();
        }
    }


    private void showSearchResultView()
    {
        viewBinding.resultList.setVisibility(View.VISIBLE);
        viewBinding.historyContainer.setVisibility(View.GONE);

    }


    @Override
    public void setSuggestCityList(List<SuggestionCity> cities)
    {

    }

    @Override
    public void onMessage(String msg)
    {

    }

    public void onResult(int status, String message)
    {

    }

    @Override
    public void onNoData(String method)
    {
        // On page 1, "nothing found" swaps back to history; on later pages it only reports the end
        // and stops load-more.
        if ("search".equals(method))
        {
            if (1 == mPage)
            {
                Snackbar.make(viewBinding.searchEdit, "未搜索到相关信息，换个关键词试试", Snackbar.LENGTH_SHORT).show();
                viewBinding.resultList.setCanLoad(false);
                viewBinding.resultList.setVisibility(View.GONE);
                viewBinding.historyContainer.setVisibility(View.VISIBLE);
                getHistoryKeyword();
                if (searchHistoryAdapter != null && searchHistoryAdapter.getCount() > 0)
                {
                    viewBinding.historyLayout.setVisibility(View.VISIBLE);
                }
            } else
            {
                Snackbar.make(viewBinding.searchEdit, "没有更多内容了", Snackbar.LENGTH_SHORT).show();
                viewBinding.resultList.setCanLoad(false);
            }
        } else if ("city".equals(method))
        {

        }
    }

    @Override
    public void onShowData(String method)
    {
        // Only the "search" method switches to the result list.
        if ("search".equals(method))
        {
            showSearchResultView();
        }
    }

    public void close()
    {

    }

    public void setPoiStart(PoiModel poiInfo)
    {

    }

    @Override
    public void setPoiEnd(PoiModel poiInfo)
    {
        LogUtils.d("setPoiEnd");
        // A POI chosen from the result adapter as an end point opens it like a list click does.
        route(0, poiInfo);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ivBack:
            {
                finish();
                break;
            }
            case R.id.tvSearch:
            {
                search(viewBinding.searchEdit.getText().toString().trim());
                break;
            }
            case R.id.llChangeCity:
            {


                showChangeCityDialog();
                break;
            }

            case R.id.check_nearby:
            {

                // CompoundButton toggles its checked state before click listeners run, so this
                // saves the new state; the change listener has already set searchType, and a
                // non-empty box is searched again under the new mode.
                NearbyPrefs.saveNearbyChecked(viewBinding.nearbyCheckBox.isChecked());
                if (!viewBinding.searchEdit.getText().toString().trim().isEmpty())
                {
                    search(viewBinding.searchEdit.getText().toString().trim());
                }
                break;
            }

            case R.id.tvFlag:
                getHot();

                break;
            case R.id.ivDeleteAll:
            case R.id.tvClearAll:
            {


                // Only the positive button clears history; the negative one does nothing.
                showAlertDialog("删除", "确定要清空历史记录吗？", (dialog, which) -> clearSearchHistory(dialog, which), (dialog, which) -> {

                });


                break;
            }
            case R.id.tvChange:
            {
                // The label text holds the state: while it reads "国内" a click switches it to "境外"
                // and turns world search on, and any other text turns it back off. The current
                // query is not re-run.
                if (viewBinding.changeText.getText().toString().equals("国内"))
                {
                    viewBinding.changeText.setText("境外");
                    isSearchWorld = true;
                } else
                {
                    viewBinding.changeText.setText("国内");
                    isSearchWorld = false;
                }

                break;
            }
            case R.id.ivEtClose:
            {
                // Emptying the box fires afterTextChanged, which shows the history view.
                viewBinding.searchEdit.setText("");
                break;
            }

            default:
                return;
        }
    }

    private void clearSearchHistory(DialogInterface dialog, int which)
    {


        // Saving null clears the stored list; the reload then empties the adapter and shows
        // emptyText.
        NavigationPrefs.saveSearchHistory(null);
        getHistoryKeyword();
    }

    @Override
    public void onLoadMore()
    {
        // The page goes up before the request so that setSearchResult appends; passing true stops
        // search from resetting it.
        mPage++;
        search(viewBinding.searchEdit.getText().toString().trim(), true);
    }

    @Override
    public void onSearchHistoryDelete(String history)
    {
        // Removes just that entry, then reloads the list and its visibility.
        NavigationPrefs.removeSearchHistory(history);
        getHistoryKeyword();
    }

    private boolean canBack()
    {
        // A fragment on the back stack is popped first, and the activity then handles nothing
        // further for this press.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0)
        {
            getSupportFragmentManager().popBackStack();
            return false;
        } else
        {
            return true;
        }
    }

    @Override
    public void onBackPressed()
    {
        if (canBack())
        {
            // While results show, Back returns to the history view instead of closing the screen.
            if (viewBinding.resultList.getVisibility() == View.VISIBLE)
            {
                showHistoryView();

                getHistoryKeyword();
            } else
            {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onChangeCity(String cityName)
    {
        onClickCity(cityName);

    }

    public void onClickCity(String cityName)
    {
        // The picked city is stored and shown first, so later text searches use it too.
        mCity = cityName;
        viewBinding.cityText.setText(cityName);
        String keyword = viewBinding.searchEdit.getText().toString().trim();
        // With an empty box the pick only switches the city.
        if (!keyword.isEmpty())
        {
            search(cityName, keyword);
        }
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this))
        {
            // Unregistering stops EventBus from holding and calling the destroyed activity.
            EventBus.getDefault().unregister(this);
        }
    }
}

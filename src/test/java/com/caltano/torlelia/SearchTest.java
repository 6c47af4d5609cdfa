package com.caltano.torlelia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.*;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.caltano.torlelia.activity.*;
import com.caltano.torlelia.adapter.PoiResultAdapter;
import com.caltano.torlelia.common.bean.*;
import com.caltano.torlelia.databinding.ActivitySearchBinding;
import com.caltano.torlelia.navigation.data.NavigationPrefs;
import com.caltano.torlelia.navigation.data.NearbyPrefs;
import com.xgyykjyd.xysdgqjjyd.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Issue 5 (C10-C13): SearchActivity opened as the home screen's search card opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SearchTest.ShadowPoiSearch.class, SearchTest.ShadowGeocodeSearch.class})
public class SearchTest {
    /** Keeps what SearchApi gives AMap's PoiSearch; the real (offline) search still runs and answers. */
    @Implements(PoiSearch.class)
    public static class ShadowPoiSearch {
        static PoiSearch.OnPoiSearchListener listener;
        static PoiSearch.Query query;
        static PoiSearch.SearchBound bound;
        static int realCode;
        @RealObject PoiSearch real;

        @Implementation
        protected void setOnPoiSearchListener(PoiSearch.OnPoiSearchListener l) {
            listener = l;
            query = real.getQuery();
            bound = real.getBound();
            realCode = 0;
            reflector(PoiReflector.class, real).setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                public void onPoiSearched(PoiResult result, int code) {
                    realCode = code;
                    l.onPoiSearched(result, code);
                }

                public void onPoiItemSearched(PoiItem item, int code) { }
            });
        }
    }

    @ForType(PoiSearch.class)
    interface PoiReflector {
        @Direct void setOnPoiSearchListener(PoiSearch.OnPoiSearchListener l);
    }

    @Implements(GeocodeSearch.class)
    public static class ShadowGeocodeSearch {
        static GeocodeSearch.OnGeocodeSearchListener listener;
        static RegeocodeQuery query;
        @RealObject GeocodeSearch real;

        @Implementation
        protected void setOnGeocodeSearchListener(GeocodeSearch.OnGeocodeSearchListener l) {
            listener = l;
            reflector(GeoReflector.class, real).setOnGeocodeSearchListener(l);
        }

        @Implementation
        protected void getFromLocationAsyn(RegeocodeQuery q) {
            query = q;
            reflector(GeoReflector.class, real).getFromLocationAsyn(q);
        }
    }

    @ForType(GeocodeSearch.class)
    interface GeoReflector {
        @Direct void setOnGeocodeSearchListener(GeocodeSearch.OnGeocodeSearchListener l);
        @Direct void getFromLocationAsyn(RegeocodeQuery q);
    }

    @BeforeClass
    public static void startServer() throws Exception {
        StartApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StartApp.stopServer();
    }

    final List<ActivityController<?>> opened = new ArrayList<>();
    SearchActivity activity;
    ActivitySearchBinding b;

    /** Screens left open would stay on the static EventBus and receive later tests' results. */
    @After
    public void destroy() {
        opened.forEach(c -> c.pause().stop().destroy());
    }

    void open(Intent intent) {
        ShadowPoiSearch.listener = null;
        opened.add(Robolectric.buildActivity(SearchActivity.class, intent).setup());
        activity = (SearchActivity) opened.get(opened.size() - 1).get();
        b = ReflectionHelpers.getField(activity, "viewBinding");
    }

    void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        intent.putExtra("type", SearchType.CITY);
        intent.putExtra("from", "MainActivity");
        open(intent);
    }

    /** Runs the main looper and gives the SDK's and OkHttp's threads time. */
    static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(20);
    }

    /** Types a keyword and waits for AMap's real (offline) answer, which must be an error. */
    PoiSearch.Query type(String keyword) throws InterruptedException {
        b.searchEdit.setText(keyword);
        return awaitPoiSearch();
    }

    static PoiSearch.Query awaitPoiSearch() throws InterruptedException {
        for (int i = 0; i < 100 && (ShadowPoiSearch.listener == null || ShadowPoiSearch.realCode == 0); i++) {
            idle();
        }
        assertTrue("AMap's offline search fails with its error code", ShadowPoiSearch.realCode > 1000);
        return ShadowPoiSearch.query;
    }

    /** Answers the last PoiSearch as the SDK does: a page of n places. */
    static void answer(int n, String prefix) throws InterruptedException {
        ArrayList<PoiItem> items = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            PoiItem item = new PoiItem("id" + i, new LatLonPoint(39.9 + i * 0.001, 116.4), prefix + i, i == 0 ? "1路;2路" : "地址");
            item.setTypeCode(i == 0 ? "150700" : "110000"); // the first is a bus stop: its lines become chips
            items.add(item);
        }
        ShadowPoiSearch.listener.onPoiSearched(PoiResult.createPagedResult(ShadowPoiSearch.query, null, null, null, 20, 2, items), 1000);
        idle();
    }

    void loadMore() throws InterruptedException {
        for (int i = 0; i < 30; i++) b.resultList.scrollListBy(300);
        idle();
        b.resultList.onScrollStateChanged(b.resultList, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    boolean shows(String text) throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            idle();
            if (shows(activity.getWindow().getDecorView(), text)) return true;
        }
        return false;
    }

    static boolean shows(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    PoiModel opened(boolean isAMapLatLng) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MarkerStreetViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(isAMapLatLng, next.getBooleanExtra("isAMapLatLng", !isAMapLatLng));
        return next.getParcelableExtra("poiBean");
    }

    @Test
    public void keywordSearchFromHomeCardShowsPlacesAndOpensThem() throws Exception {
        ActivityController<MainActivity> home = StartApp.launch();
        opened.add(home);
        MainActivity main = home.get();
        main.findViewById(R.id.searchCard).performClick();
        open(shadowOf(main).getNextStartedActivity());
        assertEquals("北京", b.cityText.getText().toString());
        PoiSearch.Query query = type("故宫");
        assertEquals(Arrays.asList("故宫", "北京", 1), Arrays.asList(query.getQueryString(), query.getCity(), query.getPageNum()));
        assertEquals("error path shows nothing", View.GONE, b.resultList.getVisibility());
        answer(20, "地点");
        assertEquals(View.VISIBLE, b.resultList.getVisibility());
        assertEquals(20, b.resultList.getCount() - 1);
        assertTrue(shows("地点1") && shows("2路") && shows("到这去") && shows("12238公里"));
        b.resultList.performItemClick(null, 1, 1);
        assertEquals("地点1", opened(true).getName());
        b.resultList.getChildAt(2).findViewById(R.id.llDelete).performClick();
        assertEquals("地点2", opened(true).getName());
        assertEquals("故宫", NavigationPrefs.loadSearchHistory().getFirst());
    }

    @Test
    public void pagingLoadMoreAndEmptyPages() throws Exception {
        open();
        type("故宫");
        answer(20, "地点");
        loadMore();
        assertEquals(2, awaitPoiSearch().getPageNum());
        answer(5, "下页");
        assertEquals("short page appended", 25, b.resultList.getCount() - 1);
        PoiSearch.OnPoiSearchListener last = ShadowPoiSearch.listener;
        loadMore();
        assertSame("a short page turns load-more off", last, ShadowPoiSearch.listener);

        type("北京站");
        answer(20, "站");
        assertEquals("page 1 replaces", 20, b.resultList.getCount() - 1);
        loadMore();
        awaitPoiSearch();
        answer(0, "");
        assertTrue(shows("没有更多内容了"));
        assertEquals(20, b.resultList.getCount() - 1);

        type("无此地");
        answer(0, "");
        assertTrue(shows("未搜索到相关信息，换个关键词试试"));
        assertEquals(View.GONE, b.resultList.getVisibility());
        assertEquals("无此地", historyShown().get(0));

        b.searchEdit.setText("");
        b.searchText.performClick();
        assertTrue(shows("请输入关键字"));
    }

    @Test
    public void coordinatesAreReverseGeocodedNotKeywordSearched() throws Exception {
        open();
        b.searchEdit.setText("39.9,116.4");
        assertTrue("offline: one place named by its coordinates", shows("39.900000,116.400000"));
        assertNull("no keyword search", ShadowPoiSearch.listener);
        LatLonPoint point = ShadowGeocodeSearch.query.getPoint();
        assertNotEquals("WGS-84 converted", 116.4, point.getLongitude(), 1e-6);
        RegeocodeAddress address = new RegeocodeAddress();
        address.setFormatAddress("北京市东城区东华门街道");
        address.setCity("北京市");
        ShadowGeocodeSearch.listener.onRegeocodeSearched(new RegeocodeResult(ShadowGeocodeSearch.query, address), 1000);
        assertTrue(shows("北京市东城区东华门街道"));
        assertEquals(1, b.resultList.getCount() - 1);

        b.searchEdit.setText("39.9,116.4,1");
        point = ShadowGeocodeSearch.query.getPoint();
        assertEquals("type 1 is already GCJ-02", 116.4, point.getLongitude(), 1e-9);
        assertNull(ShadowPoiSearch.listener);
        assertEquals("39.9,abc", type("39.9,abc").getQueryString());
    }

    @Test
    public void nearbyBoxSearchesAroundAndIsRestored() throws Exception {
        open();
        b.nearbyCheckBox.performClick();
        assertTrue(NearbyPrefs.isNearbyChecked());
        assertEquals("搜索附近", b.searchEdit.getHint().toString());
        type("加油站");
        assertEquals(MyApplication.currentLocation.getLatitude(), ShadowPoiSearch.bound.getCenter().getLatitude(), 1e-9);

        open();
        assertTrue("restored", b.nearbyCheckBox.isChecked());
        assertEquals("搜索附近", b.searchEdit.getHint().toString());

        PoiModel center = new PoiModel();
        center.setLatitude(39.9);
        center.setLongitude(116.4);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        intent.putExtra("type", SearchType.NEARBY);
        intent.putExtra("nearby", center);
        open(intent);
        type("银行");
        PoiSearch.SearchBound bound = ShadowPoiSearch.bound;
        assertEquals(Arrays.asList(39.9, 116.4, 5000), Arrays.asList(bound.getCenter().getLatitude(), bound.getCenter().getLongitude(), bound.getRange()));
    }

    @Test
    public void worldSearchAsksBaiduAndOpensWithBaiduCoordinates() throws Exception {
        open();
        b.changeText.performClick();
        assertEquals("境外", b.changeText.getText().toString());
        b.searchEdit.setText("北京");
        assertTrue(shows("北京南站"));
        List<PoiModel> list = ReflectionHelpers.<PoiResultAdapter>getField(activity, "mResultAdapter").getItems();
        assertEquals(2, list.size());
        PoiModel poi = list.get(0);
        assertEquals(Arrays.asList("北京站", 39.9029, 116.427, "北京市", "北京市东城区毛家湾胡同甲13号", "火车站", true),
                Arrays.asList(poi.getName(), poi.getLatitude(), poi.getLongitude(), poi.getCity(), poi.getAddress(), poi.getInfo(), poi.isWorld()));
        b.resultList.performItemClick(null, 1, 1);
        assertEquals("北京南站", opened(false).getName());
        b.searchEdit.setText("无此地");
        assertTrue(shows("未搜索到相关信息，换个关键词试试"));
    }

    @Test
    public void changeCityStoresItAndSearchesThere() throws Exception {
        open();
        type("塔");
        b.changeCityLayout.performClick();
        ExpandableListView cities = ShadowDialog.getLatestDialog().findViewById(R.id.expand_list_city);
        int group = 0;
        while (!"广东省".equals(((RegionBean) cities.getExpandableListAdapter().getGroup(group)).getName())) group++;
        cities.expandGroup(group);
        cities.performItemClick(null, cities.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0)), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        assertEquals("广州市", NavigationPrefs.getCity2());
        assertEquals("广州市", b.cityText.getText().toString());
        PoiSearch.Query query = awaitPoiSearch();
        assertEquals(Arrays.asList("塔", "广州市", 1), Arrays.asList(query.getQueryString(), query.getCity(), query.getPageNum()));
    }

    @Test
    public void hotWordIsPutInTheBoxAndSearched() throws Exception {
        open();
        b.flagText.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView grid = dialog.findViewById(R.id.grid_hot);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1000, 1000);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("美食", b.searchEdit.getText().toString());
        assertEquals("美食", awaitPoiSearch().getQueryString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void historyListsSearchesAndRemovesThem() throws Exception {
        open();
        type("故宫");
        type("北京站");
        type("故宫");
        b.clearIcon.performClick();
        assertEquals(Arrays.asList("故宫", "北京站"), historyShown());
        b.historyList.performItemClick(null, 1, 1);
        assertEquals("北京站", awaitPoiSearch().getQueryString());
        b.clearIcon.performClick();
        assertEquals(Arrays.asList("北京站", "故宫"), historyShown());
        b.historyList.getChildAt(0).findViewById(R.id.btn_close).performClick();
        assertEquals(Arrays.asList("故宫"), historyShown());
        b.clearAllText.performClick();
        assertNotNull("asks first", NavigationPrefs.loadSearchHistory());
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        assertEquals(View.VISIBLE, b.emptyText.getVisibility());
        assertNull(NavigationPrefs.loadSearchHistory());

        for (int i = 0; i < 25; i++) {
            NavigationPrefs.addSearchHistory("词" + i);
        }
        List<String> kept = NavigationPrefs.loadSearchHistory();
        assertEquals(Arrays.asList(20, "词24", "词5"), Arrays.asList(kept.size(), kept.get(0), kept.get(19)));
    }

    List<String> historyShown() throws InterruptedException {
        idle();
        assertEquals(View.VISIBLE, b.historyLayout.getVisibility());
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < b.historyList.getChildCount(); i++) {
            shown.add(((TextView) b.historyList.getChildAt(i).findViewById(R.id.text_start)).getText().toString());
        }
        return shown;
    }
}

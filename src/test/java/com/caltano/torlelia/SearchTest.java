/*
 * Robolectric tests that open SearchActivity with the extras the home screen's search card passes.
 * They check keyword, paged, coordinate, nearby, overseas and city-bound searches, plus the search
 * history. Each open adds its controller to opened, and activity and b always point to the newest
 * screen; b is the private viewBinding, read by reflection. Tests wait with until, which
 * repeatedly advances the main looper and sleeps, and they read results from the private
 * mResultAdapter. After each test every opened screen is destroyed.
 */
package com.caltano.torlelia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/** SearchActivity opened as the home screen's search card opens it; AMap's answers come from its stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before the first test of the class; stopServer runs once after the last.
        StartApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StartApp.stopServer();
    }

    /**
     * Holds every controller opened during one test, including MainActivity and
     * MarkerStreetViewActivity, so destroy can tear all of them down.
     */
    final List<ActivityController<?>> opened = new ArrayList<>();
    SearchActivity activity;
    ActivitySearchBinding b;

    /** Screens left open would stay on the static EventBus and receive later tests' results. */
    @After
    public void destroy() {
        // Each controller goes through pause, stop and destroy, in the same order as a real
        // shutdown.
        opened.forEach(c -> c.pause().stop().destroy());
    }

    void open(Intent intent) {
        opened.add(Robolectric.buildActivity(SearchActivity.class, intent).setup());
        activity = (SearchActivity) opened.get(opened.size() - 1).get();
        // viewBinding is private, so it is read by reflection.
        b = ReflectionHelpers.getField(activity, "viewBinding");
    }

    void open() {
        // Type CITY and from "MainActivity" are the extras the home screen's search card sends.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        intent.putExtra("type", SearchType.CITY);
        intent.putExtra("from", "MainActivity");
        open(intent);
    }

    /** Runs the main looper and gives the SDK's and OkHttp's threads time. */
    static void idle() throws InterruptedException {
        // Moves the main looper's clock 100 ms forward and runs whatever became due. The sleep
        // then gives real time to background threads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(20);
    }

    /**
     * At most 100 rounds, about 10 s simulated and at least 2 s real. The final check is returned
     * rather than thrown, so callers wrap it in assertTrue with their own message.
     */
    static boolean until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idle();
        }
        return condition.getAsBoolean();
    }

    List<PoiModel> results() {
        PoiResultAdapter adapter = ReflectionHelpers.getField(activity, "mResultAdapter");
        // Before any search the adapter may be null; an empty list keeps names() usable then.
        return adapter == null ? new ArrayList<>() : adapter.getItems();
    }

    List<String> names() {
        return results().stream().map(PoiModel::getName).collect(Collectors.toList());
    }

    /** Types the keyword and waits until the result list shows the given first place. */
    void type(String keyword, String first) throws InterruptedException {
        // Setting the text alone starts the search; no button is clicked.
        b.searchEdit.setText(keyword);
        assertTrue(keyword + " lists " + first, until(() -> b.resultList.getVisibility() == View.VISIBLE
                && !names().isEmpty() && names().get(0).equals(first)));
    }

    void loadMore() throws InterruptedException {
        // Thirty scrolls of 300 px reach the bottom of the list. resultList is its own scroll
        // listener, so the idle state is delivered by calling it directly.
        for (int i = 0; i < 30; i++) b.resultList.scrollListBy(300);
        idle();
        b.resultList.onScrollStateChanged(b.resultList, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    boolean shows(String text) throws InterruptedException {
        return until(() -> shows(activity.getWindow().getDecorView(), text));
    }

    static boolean shows(View v, String text) {
        // A view that is not VISIBLE stops the search of its whole subtree. Text must match
        // exactly, not merely contain the string.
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
        // The default passed is the opposite of the expected value, so a missing extra fails the
        // check.
        assertEquals(isAMapLatLng, next.getBooleanExtra("isAMapLatLng", !isAMapLatLng));
        return next.getParcelableExtra("poiBean");
    }

    @Test
    public void keywordSearchFromHomeCardShowsPlacesAndOpensThem() throws Exception {
        // The home card carries this saved city, and the search screen shows it in cityText.
        NavigationPrefs.setCity("杭州市"); // as a fix in Hangzhou stores it
        ActivityController<MainActivity> home = StartApp.launch();
        opened.add(home);
        MainActivity main = home.get();
        main.findViewById(R.id.searchCard).performClick();
        open(shadowOf(main).getNextStartedActivity());
        assertEquals("杭州市", b.cityText.getText().toString());
        type("西湖", "杭州西湖");
        // The first page holds 20 places, every one in 杭州市 with 西湖 in its name.
        assertEquals(20, results().size());
        assertTrue(results().stream().allMatch(p -> "杭州市".equals(p.getCity()) && p.getName().contains("西湖")));
        assertEquals("浙江省杭州市西湖区龙井路1号", results().get(0).getAddress());
        assertTrue("a bus stop's lines are chips", shows("51路") && shows("到这去"));
        // Row 1's llDelete control opens the place directly with isAMapLatLng set to true.
        b.resultList.getChildAt(1).findViewById(R.id.llDelete).performClick();
        assertEquals("西湖公交站", opened(true).getName());
        b.resultList.performItemClick(null, 0, 0);
        // The street-view page is built from the recorded intent so the address it shows can be
        // checked.
        opened.add(Robolectric.buildActivity(MarkerStreetViewActivity.class, shadowOf(activity).getNextStartedActivity()).setup());
        View page = opened.get(opened.size() - 1).get().getWindow().getDecorView();
        assertEquals("浙江省杭州市西湖区龙井路1号", ((TextView) page.findViewById(R.id.tvStreetAddress)).getText().toString());
        // The keyword is saved to search history, newest first.
        assertEquals("西湖", NavigationPrefs.loadSearchHistory().getFirst());
    }

    @Test
    public void pagingLoadMoreAndEmptyPages() throws Exception {
        NavigationPrefs.setCity("杭州市");
        open();
        type("西湖", "杭州西湖");
        loadMore();
        // The 西湖 page was full, so load-more asked for the next page, which came back empty; the
        // count stays at 20.
        assertTrue("a full page, then an empty one", shows("没有更多内容了"));
        assertEquals(20, results().size());

        b.searchEdit.setText("无此地");
        assertTrue(shows("未搜索到相关信息，换个关键词试试"));
        // With no results the list is hidden, yet the keyword still goes to the top of the
        // history.
        assertEquals(View.GONE, b.resultList.getVisibility());
        assertEquals("无此地", historyShown().get(0));

        type("湖", "杭州西湖");
        loadMore();
        // "湖" returns 20 places and then 2 more, making 22, with 湘湖 and 白马湖 at positions 20 and
        // 21.
        assertTrue("next page appended", until(() -> names().size() == 22));
        assertEquals(Arrays.asList("湘湖", "白马湖"), names().subList(20, 22));
        loadMore();
        // The 2-place page was short, so a further load-more does not advance mPage beyond 2.
        assertEquals("a short page turns load-more off", 2, (int) ReflectionHelpers.getField(activity, "mPage"));

        b.searchEdit.setText("");
        // An empty keyword only shows the prompt.
        b.searchText.performClick();
        assertTrue(shows("请输入关键字"));
    }

    @Test
    public void coordinatesAreReverseGeocodedNotKeywordSearched() throws Exception {
        open();
        // Two numbers separated by a comma are reverse geocoded into a single address row instead
        // of being searched as a keyword.
        type("30.2590,120.1300", "浙江省杭州市西湖区文三路21号");
        assertEquals(1, results().size());
        b.resultList.performItemClick(null, 0, 0);
        PoiModel place = opened(true);
        assertEquals("杭州市", place.getCity());
        // The opened longitude differs from the typed 120.13 by more than 1e-4, so the typed
        // coordinates were converted.
        assertNotEquals("WGS-84 converted", 120.13, place.getLongitude(), 1e-4);

        type("20.0,120.0,1", "20.000000,120.000000");
        b.resultList.performItemClick(null, 0, 0);
        // With a third part of 1 the longitude passes through unchanged, and the row shows the
        // coordinates to six decimals.
        assertEquals("type 1 is already GCJ-02; no place near", 120.0, opened(true).getLongitude(), 1e-9);
        b.searchEdit.setText("39.9,abc");
        assertTrue("searched as a keyword", shows("未搜索到相关信息，换个关键词试试"));
        // Searching the coordinates again makes the list visible, so the following wait for GONE
        // shows that "1,2,3,4" really emptied it.
        type("20.0,120.0,1", "20.000000,120.000000");
        b.searchEdit.setText("1,2,3,4");
        assertTrue("four parts: a keyword too, found nowhere", until(() -> b.resultList.getVisibility() == View.GONE));
    }

    @Test
    public void nearbyBoxSearchesAroundAndIsRestored() throws Exception {
        // With no fix the home map's location falls back to the saved coordinates.
        MyApplication.currentLocation.setLatitude(NavigationPrefs.getLatitude());
        MyApplication.currentLocation.setLongitude(NavigationPrefs.getLongitude());
        open();
        // The checkbox state is stored in NearbyPrefs and changes the hint.
        b.nearbyCheckBox.performClick();
        assertTrue(NearbyPrefs.isNearbyChecked());
        assertEquals("搜索附近", b.searchEdit.getHint().toString());
        type("站", "天安门东地铁站");
        // Only two places come back, nearest first.
        assertEquals("within 5 km, nearest first", Arrays.asList("天安门东地铁站", "北京站"), names());

        open();
        // A fresh screen reads the stored state back and checks the box again.
        assertTrue("restored", b.nearbyCheckBox.isChecked());
        assertEquals("搜索附近", b.searchEdit.getHint().toString());

        PoiModel center = new PoiModel();
        center.setLatitude(30.2377);
        center.setLongitude(120.1408);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        intent.putExtra("type", SearchType.NEARBY);
        intent.putExtra("nearby", center);
        // A NEARBY intent carries its own center, so results are ordered around that point instead
        // of the current location.
        open(intent);
        type("西湖", "西湖国宾馆");
        assertEquals(Arrays.asList("西湖国宾馆", "西湖苏堤", "西湖三潭印月"), names().subList(0, 3));
    }

    @Test
    public void worldSearchAsksBaiduAndOpensWithBaiduCoordinates() throws Exception {
        open();
        // changeText switches to overseas search; its label reads "境外".
        b.changeText.performClick();
        assertEquals("境外", b.changeText.getText().toString());
        b.searchEdit.setText("北京");
        assertTrue(shows("北京南站"));
        List<PoiModel> list = results();
        assertEquals(2, list.size());
        PoiModel poi = list.get(0);
        // Every field of the first result is filled, and isWorld marks it as an overseas result.
        assertEquals(Arrays.asList("北京站", 39.9029, 116.427, "北京市", "北京市东城区毛家湾胡同甲13号", "火车站", true),
                Arrays.asList(poi.getName(), poi.getLatitude(), poi.getLongitude(), poi.getCity(), poi.getAddress(), poi.getInfo(), poi.isWorld()));
        b.resultList.performItemClick(null, 1, 1);
        // Overseas places open with isAMapLatLng false.
        assertEquals("北京南站", opened(false).getName());
        b.searchEdit.setText("无此地");
        assertTrue(shows("未搜索到相关信息，换个关键词试试"));
    }

    @Test
    public void changeCityAndHotWordSearchInThatCity() throws Exception {
        open();
        b.searchEdit.setText("塔");
        assertTrue("none in 北京", shows("未搜索到相关信息，换个关键词试试"));
        b.changeCityLayout.performClick();
        ExpandableListView cities = ShadowDialog.getLatestDialog().findViewById(R.id.expand_list_city);
        int group = 0;
        while (!"浙江省".equals(((RegionBean) cities.getExpandableListAdapter().getGroup(group)).getName())) group++;
        cities.expandGroup(group);
        cities.performItemClick(null, cities.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0)), 0);
        // Confirming saves child 0 as the search city and repeats the last keyword there.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        assertEquals("杭州市", NavigationPrefs.getSearchCity());
        assertEquals("杭州市", b.cityText.getText().toString());
        assertTrue("searched again there", until(() -> names().equals(Arrays.asList("西湖雷峰塔"))));

        b.flagText.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView grid = dialog.findViewById(R.id.grid_hot);
        // The dialog's grid has no size until it is measured and laid out, and without that
        // findViewHolderForAdapterPosition finds no holder.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1000, 1000);
        // Position 9 is the hot word 公交站. Clicking it fills the field, closes the dialog and
        // searches in the current city.
        grid.findViewHolderForAdapterPosition(9).itemView.performClick();
        assertEquals("公交站", b.searchEdit.getText().toString());
        assertFalse(dialog.isShowing());
        assertTrue(until(() -> names().equals(Arrays.asList("西湖公交站"))));

        b.changeCityLayout.performClick();
        String other = (String) cities.getExpandableListAdapter().getChild(group, 1);
        cities.performItemClick(null, cities.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 1)), 0);
        // Cancel shows the picked city for now but keeps the saved search city unchanged.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();
        assertEquals("switched for now", other, b.cityText.getText().toString());
        assertEquals("杭州市", NavigationPrefs.getSearchCity());
    }

    @Test
    public void historyListsSearchesAndRemovesThem() throws Exception {
        open();
        type("故宫", "故宫博物院");
        type("北京站", "北京站");
        // Repeating a keyword moves it to the front instead of adding it twice, which leaves [故宫,
        // 北京站].
        type("故宫", "故宫博物院");
        b.clearIcon.performClick();
        assertEquals(Arrays.asList("故宫", "北京站"), historyShown());
        // Clicking a history row searches it again and moves it to the front.
        b.historyList.performItemClick(null, 1, 1);
        assertTrue(until(() -> names().equals(Arrays.asList("北京站"))));
        b.clearIcon.performClick();
        assertEquals(Arrays.asList("北京站", "故宫"), historyShown());
        b.historyList.getChildAt(0).findViewById(R.id.btn_close).performClick();
        assertEquals(Arrays.asList("故宫"), historyShown());
        b.clearAllText.performClick();
        // Clear-all only opens a dialog; the history stays until bt_ok is clicked.
        assertNotNull("asks first", NavigationPrefs.loadSearchHistory());
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        assertEquals(View.VISIBLE, b.emptyText.getVisibility());
        assertNull(NavigationPrefs.loadSearchHistory());

        for (int i = 0; i < 25; i++) {
            NavigationPrefs.addSearchHistory("词" + i);
        }
        List<String> kept = NavigationPrefs.loadSearchHistory();
        // 25 entries are added and only the newest 20 are kept, newest first: 词24 at index 0 and
        // 词5 at index 19.
        assertEquals(Arrays.asList(20, "词24", "词5"), Arrays.asList(kept.size(), kept.get(0), kept.get(19)));
    }

    List<String> historyShown() throws InterruptedException {
        idle();
        assertEquals(View.VISIBLE, b.historyLayout.getVisibility());
        List<String> shown = new ArrayList<>();
        // getChildCount counts only rows that are currently attached to the list.
        for (int i = 0; i < b.historyList.getChildCount(); i++) {
            shown.add(((TextView) b.historyList.getChildAt(i).findViewById(R.id.text_start)).getText().toString());
        }
        return shown;
    }
}

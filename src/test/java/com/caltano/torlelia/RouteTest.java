/*
 * Robolectric tests that open RouteSearchActivity the way the app does, through startIntent from a
 * throwaway host Activity, then drive route planning, mode switching, route history and the
 * hand-off to the walk, ride and drive navigation pages. Before each test the current location is
 * reset to one fixed point; history and the chosen route type persist through NavigationPrefs and
 * SharePreferenceUtils. The usual call order is open, then route, then clicks and assertions.
 * route waits until the bottom info text leaves "正在规划路线...", and pick types into a field and
 * clicks the first result using SearchTest.until. Some answers are injected directly through the
 * fragment's onDriveRouteSearched and onBusRouteSearched, or through the navigation callbacks.
 */
package com.caltano.torlelia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import com.amap.api.navi.*;
import com.amap.api.navi.enums.PageType;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.*;
import com.caltano.torlelia.activity.RouteSearchActivity;
import com.caltano.torlelia.activity.amaproute.*;
import com.caltano.torlelia.common.NavigationType;
import com.caltano.torlelia.common.bean.*;
import com.caltano.torlelia.common.event.AddLogoEvent;
import com.caltano.torlelia.fragment.RouteFragment;
import com.caltano.torlelia.navigation.data.NavigationPrefs;
import com.torlelia.net.net.util.SharePreferenceUtils;
import com.xgyykjyd.xysdgqjjyd.R;

import org.greenrobot.eventbus.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.*;

/** Route planning, route history and navigation. */
@RunWith(RobolectricTestRunner.class)
public class RouteTest {
    /**
     * A fixed end point. Its name is what the history assertions read back, and its longitude
     * 116.3972 is what rideNavigationGuides expects in endLatLng.
     */
    static final PoiModel PALACE = poi("故宫博物院", 39.9163, 116.3972);

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before the first test of the class; stopServer below runs once after the last,
        // so every test here shares one started server.
        StartApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StartApp.stopServer();
    }

    @Before
    public void located() {
        // Reset before every test because each test reads this point as the route start.
        // rideNavigationGuides expects latitude 39.9087 in startLatLng, and startEndValidity opens
        // with an end at exactly these coordinates.
        MyApplication.currentLocation = poi("我的位置", 39.9087, 116.3975);
        // poi fills only name and coordinates, so the city has to be set separately.
        MyApplication.currentLocation.setCity("北京市");
    }

    static PoiModel poi(String name, double lat, double lng) {
        // Only name, latitude and longitude are set; every other field keeps its default.
        PoiModel p = new PoiModel();
        p.setName(name);
        p.setLatitude(lat);
        p.setLongitude(lng);
        return p;
    }

    /** Opens the screen with startIntent from the current location, as the home button and "到这去" do. */
    static RouteSearchActivity open(PoiModel end) {
        // startIntent needs a calling Activity. Robolectric records the started intent instead of
        // launching it, and getNextStartedActivity hands it back.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RouteSearchActivity.startIntent(host, MyApplication.currentLocation, end, null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Building the screen from the recorded intent gives it exactly the extras startIntent
        // packed. The idle call after it runs the tasks that setup posted.
        RouteSearchActivity a = Robolectric.buildActivity(RouteSearchActivity.class, intent).setup().get();
        idle();
        return a;
    }

    static void idle() {
        // Runs only main-looper tasks that are already due and does not move the clock forward,
        // unlike the idleFor used in route.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The route view, once the answer of AMap's stand-in to its own request has arrived. */
    static RouteFragment route(RouteSearchActivity a) throws InterruptedException {
        idle();
        RouteFragment f = null;
        // The loop keeps overwriting f, so the last added RouteFragment in the manager's list is
        // returned.
        for (Object o : a.getSupportFragmentManager().getFragments()) {
            if (o instanceof RouteFragment && ((RouteFragment) o).isAdded()) f = (RouteFragment) o;
        }
        assertNotNull("RouteFragment shown", f);
        // Polls at most 100 times. Each round moves the main looper 100 ms forward and sleeps 20
        // ms of real time for other threads, about 10 s simulated in all. If planning is still
        // running at the end, the fragment is returned anyway and the caller's assertions fail.
        for (int i = 0; i < 100 && "正在规划路线...".equals(info(f)); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return f;
    }

    static String text(TextView v) {
        return v.getText().toString();
    }

    static String info(RouteFragment f) {
        return text(f.viewBinding.viewBottom.textInfo);
    }

    /**
     * Sets meters and seconds on any Path subtype and returns the same object, so the call can be
     * nested inside list building.
     */
    static <T extends Path> T path(T p, float meters, long seconds) {
        p.setDistance(meters);
        p.setDuration(seconds);
        return p;
    }

    /**
     * Plan i gets 12300 + 1000·i meters and 1800 + 60·i seconds. With three plans that is 12.3,
     * 13.3 and 14.3 km, each with two identical steps along one short north–south segment.
     */
    static DriveRouteResult drive(int plans) {
        List<DrivePath> paths = new ArrayList<>();
        for (int i = 0; i < plans; i++) {
            DriveStep step = new DriveStep();
            step.setInstruction("沿长安街行驶" + i);
            step.setPolyline(Arrays.asList(new LatLonPoint(39.91, 116.397), new LatLonPoint(39.913, 116.397)));
            DrivePath p = path(new DrivePath(), 12300 + 1000 * i, 1800 + 60 * i);
            p.setSteps(Arrays.asList(step, step));
            paths.add(p);
        }
        DriveRouteResult r = new DriveRouteResult();
        r.setPaths(paths);
        return r;
    }

    /** Types the keyword and picks the first place of AMap's answer (its stand-in's). */
    static void pick(RouteSearchActivity a, EditText field, String keyword, String place) throws Exception {
        // Focus comes first, so the activity knows whether the keyword belongs to the start field
        // or the end field.
        field.requestFocus();
        field.setText(keyword);
        ListView list = a.findViewById(R.id.list_result);
        // The wait needs both a visible list and the expected first name. The assertEquals after
        // it then reports a clear mismatch if the wait timed out.
        SearchTest.until(() -> list.getVisibility() == View.VISIBLE && place.equals(((PoiModel) list.getItemAtPosition(0)).getName()));
        assertEquals(place, ((PoiModel) list.getItemAtPosition(0)).getName());
        list.performItemClick(null, 0, 0);
    }

    @SuppressWarnings("unchecked")
    static <T> T extra(Intent i, String key) {
        // The unchecked cast lets callers pick the Parcelable type. A missing key gives null, and
        // a wrong type fails with ClassCastException at the caller's assignment.
        return (T) i.getParcelableExtra(key);
    }

    @Test
    public void planRouteFromSearch() throws Exception {
        // With a null end nothing is planned until both fields have been picked. The start field
        // only shows the current location's name as a hint.
        RouteSearchActivity a = open(null);
        EditText start = a.findViewById(R.id.text_start), end = a.findViewById(R.id.text_end);
        assertEquals("我的位置", start.getHint().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvDriver).getVisibility());
        pick(a, start, "天安门", "天安门广场");
        pick(a, end, "故宫", "故宫博物院");
        assertEquals("故宫博物院", text(end));
        RouteFragment f = route(a);
        // The newest history entry comes first, so getFirst is the pair just planned.
        assertEquals("故宫博物院", NavigationPrefs.loadRouteHistory().getFirst().getNameEnd());
        assertEquals("the stand-in's straight line", "1.2公里", info(f));
        assertEquals("2分钟", text(f.viewBinding.viewBottom.textDuration));
        f.viewBinding.viewBottom.tvRouteDetail.performClick();
        assertEquals(View.VISIBLE, f.viewBinding.viewBottom.recyclerDetails.getVisibility());
        assertEquals(1, f.viewBinding.viewBottom.recyclerDetails.getAdapter().getItemCount());
        // The answer is injected straight into the fragment with three plans and code 1000, the
        // same code the other direct calls in this class pass.
        f.onDriveRouteSearched(drive(3), 1000); // several plans, which the stand-in never answers
        assertEquals(3, f.viewBinding.viewBottom.layPlanAll.getChildCount());
        // Child 1 is the second plan: 12300 + 1000 = 13300 m, which is shown as "13.3公里".
        f.viewBinding.viewBottom.layPlanAll.getChildAt(1).performClick();
        assertEquals("13.3公里", info(f));
        f.viewBinding.ivBusSubway.performClick();
        assertEquals("ride", "6分钟", text(route(a).viewBinding.viewBottom.textDuration));
        f.viewBinding.ivWalk.performClick();
        assertEquals("walk", "17分钟", text(route(a).viewBinding.viewBottom.textDuration));
        f.viewBinding.ivBack.performClick();
        // Removing the fragment is a pending transaction, so the looper must run before isAdded
        // can report false.
        idle();
        assertFalse(f.isAdded());
    }

    @Test
    public void historyListReplansRemovesAndClears() throws Exception {
        // This entry's start equals the reset current location and its time is 3. Opening with
        // PALACE then adds a newer entry, which is why the list holds two rows.
        RouteHistoryModel older = hist("天坛", 3);
        older.setLatStart(39.9087);
        older.setLngStart(116.3975);
        NavigationPrefs.addRouteHistory(older);
        RouteSearchActivity a = open(PALACE);
        route(a).viewBinding.ivBack.performClick();
        idle();
        ListView list = a.findViewById(R.id.list_history);
        assertEquals(View.GONE, a.findViewById(R.id.tvEmpty).getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        // Rows are newest first, so row 1 is the older 天坛 entry. Its itemView re-plans with that
        // row's start and end.
        list.getAdapter().getView(1, null, list).findViewById(R.id.itemView).performClick();
        RouteFragment replanned = route(a);
        assertEquals("re-planned with the row's ends", "天坛", text(replanned.viewBinding.textEnd));
        assertEquals("3.6公里", info(replanned));
        a.onBackPressed();
        idle();
        // Re-planning moved the 天坛 entry back to the top of the history.
        assertEquals("天坛", ((RouteHistoryModel) list.getAdapter().getItem(0)).getNameEnd());
        // Row 1 is now the PALACE entry; its close button removes only that row.
        list.getAdapter().getView(1, null, list).findViewById(R.id.btn_close).performClick();
        assertEquals(1, list.getAdapter().getCount());
        a.findViewById(R.id.ivDeleteAllHistory).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        // After confirming, the cleared history loads as null, not as an empty list.
        assertNull(NavigationPrefs.loadRouteHistory());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvEmpty).getVisibility());

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RouteSearchActivity.startIntent(host, PALACE, poi("天坛", 39.8822, 116.4066), null);
        // Only setup runs and there is no idle, so the history entry is already written while the
        // screen is being created.
        Robolectric.buildActivity(RouteSearchActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        assertEquals("a passed start stays", "故宫博物院", NavigationPrefs.loadRouteHistory().getFirst().getNameStart());
    }

    @Test
    public void rideNavigationGuides() throws Exception {
        RouteSearchActivity a = open(PALACE);
        RouteFragment f = route(a);
        // The ivBusSubway control selects riding here; its choice is stored under "routeType" as
        // 3.
        f.viewBinding.ivBusSubway.performClick();
        assertEquals(3, (int) SharePreferenceUtils.get("routeType", 0));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvBusSubway).getVisibility());
        route(a);
        f.viewBinding.viewBottom.btNavigation.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(RideRouteActivity.class.getName(), next.getComponent().getClassName());
        NaviLatLng st = extra(next, "startLatLng"), et = extra(next, "endLatLng");
        assertEquals(39.9087, st.getLatitude(), 1e-9);
        assertEquals(116.3972, et.getLongitude(), 1e-9);
        // Built from the recorded intent so the ride page receives the startLatLng and endLatLng
        // extras checked above.
        ActivityController<RideRouteActivity> c = Robolectric.buildActivity(RideRouteActivity.class, next).setup();
        RideRouteActivity ridePage = c.get();
        assertFalse(ridePage.isFinishing());
        // The navigator's callbacks are called directly in the order navigation starts:
        // initialisation, then a calculated route.
        ridePage.onInitNaviSuccess();
        ridePage.onCalculateRouteSuccess(new int[]{12});
        assertTrue("startNavi(GPS) called", AMapNavi.isNaviStarted());
        ridePage.onGetNavigationText(1, "前方路口右转");
        // The guidance text passed to onGetNavigationText is spoken through TextToSpeech.
        assertEquals("前方路口右转", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        ridePage.onNaviCancel();
        assertTrue(ridePage.isFinishing());
        // The navigation-stopped assertion comes only after the full pause, stop and destroy
        // sequence.
        c.pause().stop().destroy();
        assertFalse(AMapNavi.isNaviStarted());

        // The walk/ride navigator's junction and waypoint markers draw their icons from layouts.
        Object junction = com.baidu.platform.comapi.wnplatform.g.a.b(), waypoint = com.baidu.platform.comapi.wnplatform.g.b_2.b();
        // ReflectionHelpers needs the exact parameter classes, including the primitive int.class,
        // to find the method. The assertions check only that each call returns non-null.
        assertNotNull(ReflectionHelpers.callInstanceMethod(junction, "a", ClassParameter.from(Context.class, a),
                ClassParameter.from(int.class, android.R.drawable.arrow_up_float), ClassParameter.from(int.class, android.R.drawable.presence_online)));
        assertNotNull(ReflectionHelpers.callInstanceMethod(waypoint, "a", ClassParameter.from(Context.class, a), ClassParameter.from(int.class, 2)));
    }

    @Test
    public void lettersEachViewReacts() {
        RouteSearchActivity a = open(null);
        EditText start = a.findViewById(R.id.text_start), end = a.findViewById(R.id.text_end);
        // Swapping with both ends empty swaps the hints, so the current location's name moves to
        // the end field.
        a.findViewById(R.id.ivQiehuan).performClick();
        assertEquals("你要去哪", start.getHint().toString());
        assertEquals("我的位置", end.getHint().toString());
        int[][] modes = {{R.id.ivBusSubway, R.id.tvBusSubway}, {R.id.ivWalk, R.id.tvWalk}, {R.id.ivDriver, R.id.tvDriver}};
        for (int[] m : modes) {
            a.findViewById(m[0]).performClick();
            for (int[] n : modes) {
                // n == m compares array rows by reference, which works because both loops walk the
                // same modes array. After each click exactly one label is visible.
                assertEquals(n == m ? View.VISIBLE : View.GONE, a.findViewById(n[1]).getVisibility());
            }
        }
        a.findViewById(R.id.ivDeleteAllHistory).performClick();
        // There is no history in this test, so delete-all opens no dialog and the latest dialog
        // stays null.
        assertNull("no history: nothing to confirm", ShadowDialog.getLatestDialog());
    }

    @Test
    public void routeTypeFallback() throws Exception {
        // The stored route type decides which mode a newly opened screen plans with.
        SharePreferenceUtils.put("routeType", NavigationType.WALK.getInt());
        RouteFragment f = route(open(PALACE));
        assertEquals(View.VISIBLE, f.viewBinding.tvWalk.getVisibility());
        SharePreferenceUtils.put("routeType", NavigationType.BUS.getInt());
        f = route(open(PALACE));
        // A transit request shows the reply's error text as the info line and hides the navigation
        // button.
        assertEquals("transit: the stand-in's error reply", "请求服务不存在", info(f));
        assertEquals("no transit guidance", View.GONE, f.viewBinding.viewBottom.btNavigation.getVisibility());
        BusRouteResult bus = new BusRouteResult();
        bus.setPaths(Arrays.asList(path(new BusPath(), 9000, 2400), path(new BusPath(), 9500, 2700)));
        // Two transit plans are injected. The first plan's 2400 s is shown as "40分钟", and the
        // count text reads 2.
        f.onBusRouteSearched(bus, 1000);
        assertEquals(View.VISIBLE, f.viewBinding.busContainer.getVisibility());
        assertEquals("共2个公交方案", text(f.getView().findViewById(R.id.text_data)));
        assertEquals("40分钟", text(f.viewBinding.viewBottom.textDuration));
        SharePreferenceUtils.put("routeType", NavigationType.BIKE.getInt());
        // A stored BIKE type opens with the tvBusSubway label, the same label the ride button
        // shows in rideNavigationGuides.
        assertEquals("ride, as 骑行 stored it", View.VISIBLE, route(open(PALACE)).viewBinding.tvBusSubway.getVisibility());
        SharePreferenceUtils.put("routeType", 7);
        // With 7 stored, the screen ends up in driving mode.
        assertEquals(View.VISIBLE, route(open(PALACE)).viewBinding.tvDriver.getVisibility());
    }

    static RouteHistoryModel hist(String end, int k) {
        // The start is always the same. The end is offset by k/100 degrees on both axes and the
        // time is k, so k=2 gives an end of 39.92, 116.42 and time 2.
        RouteHistoryModel m = new RouteHistoryModel();
        m.setNameStart("我的位置");
        m.setLatStart(39.9);
        m.setLngStart(116.4);
        m.setNameEnd(end);
        m.setLatEnd(39.9 + k / 100.0);
        m.setLngEnd(116.4 + k / 100.0);
        m.setTime(k);
        return m;
    }

    @Test
    public void historyJsonOrderAndRemoval() throws Exception {
        NavigationPrefs.addRouteHistory(hist("A", 1));
        NavigationPrefs.addRouteHistory(hist("北门<#>南门", 2));
        // Same coordinates as the first entry, so it replaces that entry and moves to the front
        // instead of adding a third.
        NavigationPrefs.addRouteHistory(hist("A again", 1));
        LinkedList<RouteHistoryModel> list = NavigationPrefs.loadRouteHistory();
        assertEquals("same pair kept once, newest first", 2, list.size());
        assertEquals("A again", list.get(0).getNameEnd());
        RouteHistoryModel b = list.get(1);
        // The stored text comes back with "<#>" changed to "<# >".
        assertEquals("北门<# >南门", b.getNameEnd());
        // Equality ignores the end name: hist("", 2) equals an entry whose end name differs.
        assertEquals(hist("", 2), b);
        assertEquals(2, b.getTime());
        // Removal also matches by coordinates, so "other name" with k=2 removes the 北门 entry.
        NavigationPrefs.removeRouteHistory(hist("other name", 2));
        assertEquals(1, NavigationPrefs.loadRouteHistory().size());
        // Saving null clears the history, and loading then returns null.
        NavigationPrefs.saveRouteHistory(null);
        assertNull(NavigationPrefs.loadRouteHistory());
    }

    @Test
    public void startEndValidity() throws Exception {
        // The end lies exactly on the reset current location, so start and end are the same.
        RouteSearchActivity a = open(poi("这里", 39.9087, 116.3975));
        RouteFragment f = route(a);
        assertEquals("起点和终点相同，请重新选择", info(f));
        f.viewBinding.viewBottom.btNavigation.performClick();
        assertEquals("起点和终点相同，请重新选择", ShadowToast.getTextOfLatestToast());
        // The toast is the only result; no activity is started.
        assertNull(shadowOf(a).getNextStartedActivity());
        a = open(null);
        EditText start = a.findViewById(R.id.text_start), end = a.findViewById(R.id.text_end);
        pick(a, start, "天安门", "天安门广场");
        assertEquals("天安门广场", text(start));
        assertTrue("focus moves to the missing end", end.hasFocus());
        idle();
        // With only the start chosen, no RouteFragment is created.
        assertTrue(a.getSupportFragmentManager().getFragments().stream().noneMatch(o -> o instanceof RouteFragment));
    }

    /**
     * EventBus subscriber that records each AddLogoEvent page type in arrival order. It is
     * registered only around the three navigation callbacks below.
     */
    public static class Logos {
        final List<Integer> pages = new ArrayList<>();

        @Subscribe
        public void on(AddLogoEvent e) { pages.add(e.getPageType()); }
    }

    @Test
    public void navigateButtonPerType() throws Exception {
        RouteSearchActivity a = open(PALACE);
        RouteFragment f = route(a);
        f.viewBinding.viewBottom.btNavigation.performClick();
        // Driving opens the page that AmapNaviPage holds, and its callback is captured here to be
        // driven by hand.
        INaviInfoCallback page = AmapNaviPage.getInstance().getCallback();
        assertNotNull("drive opens AMap's route page", page);
        Logos logos = new Logos();
        EventBus.getDefault().register(logos);
        page.onCalculateRouteSuccess(new int[]{1});
        page.onStartNavi(1);
        page.onExitPage(PageType.NAVI);
        EventBus.getDefault().unregister(logos);
        // Destroying the page releases the AmapNaviPage instance, so a later drive navigation
        // starts from a fresh one.
        AmapNaviPage.destroy();
        // Route calculation and page exit each post ROUTE_PAGE, while starting navigation posts
        // NAVIGATION_PAGE.
        assertEquals(Arrays.asList(AddLogoEvent.ROUTE_PAGE, AddLogoEvent.NAVIGATION_PAGE, AddLogoEvent.ROUTE_PAGE), logos.pages);
        f.viewBinding.ivQiehuan.performClick();
        assertEquals("swapped", "故宫博物院", text(route(a).viewBinding.textStart));
        f.viewBinding.ivWalk.performClick();
        route(a);
        f.viewBinding.viewBottom.btNavigation.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WalkRouteActivity.class.getName(), next.getComponent().getClassName());
        // After the swap the end is the former start, the current location, so its latitude is
        // 39.9087.
        assertEquals(39.9087, RouteTest.<NaviLatLng>extra(next, "endLatLng").getLatitude(), 1e-9);
    }
}

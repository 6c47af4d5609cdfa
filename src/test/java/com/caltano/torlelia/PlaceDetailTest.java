/*
 * Tests the place detail screen, the Baidu street view page and hand-off to other map apps in
 * Robolectric, against the server StartApp runs for the class. open builds the detail activity
 * from the intent that MarkerStreetViewActivity.startIntent sends and returns its fragment. run
 * records each controller so reset can tear screens down, clear login data and restore the Baidu
 * coordinate type after every test. consented initializes the map SDKs before each test. Helpers
 * search views depth-first, read WebView URLs and toasts, and until polls the looper with real
 * sleeps for asynchronous answers.
 */
package com.caltano.torlelia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.amap.api.maps.CoordinateConverter;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.caltano.torlelia.activity.BaiduStreetActivity;
import com.caltano.torlelia.activity.MarkerStreetViewActivity;
import com.caltano.torlelia.activity.RouteSearchActivity;
import com.caltano.torlelia.common.bean.PoiModel;
import com.caltano.torlelia.common.event.PanoramaEvent;
import com.caltano.torlelia.common.event.StreetMessageEvent;
import com.caltano.torlelia.dialog.MapNavigationDialog;
import com.caltano.torlelia.dialog.VipDialog;
import com.caltano.torlelia.dialog.ZoomVipDialog;
import com.caltano.torlelia.fragment.MarkerStreetViewFragment;
import com.caltano.torlelia.navigation.CoordinateConverter2;
import com.caltano.torlelia.navigation.MapAppLauncher;
import com.torlelia.net.net.CacheUtils;
import com.torlelia.net.net.HttpUtils;
import com.torlelia.net.net.InterfaceManager;
import com.torlelia.net.net.common.CommonApiService;
import com.torlelia.net.net.common.dto.ConfirmOrderDto;
import com.torlelia.net.net.common.vo.LoginVO;
import com.torlelia.net.net.constants.FeatureEnum;
import com.torlelia.net.net.constants.PayTypeEnum;
import com.xgyykjyd.xysdgqjjyd.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class PlaceDetailTest {
    /** GCJ-02 place whose BD-09 point (39.9055, 116.3976) is the stand-in's street view stand-in-bpano-0001. */
    static final double LAT = 39.8992, LNG = 116.3912;

    @BeforeClass
    public static void startServer() throws Exception {
        // One server is shared by every test in the class.
        StartApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StartApp.stopServer();
    }

    @Before
    public void consented() {
        MyApplication.getInstance().initMapSdk(); // what the start does after the privacy consent
    }

    @After
    public void reset() {
        opened.forEach(c -> c.pause().stop().destroy()); // unregisters the screens from EventBus
        // Clearing the login data means payment is needed again, the default that
        // streetViewEntryFollowsPurchaseCheck relies on.
        CacheUtils.setLoginData(null);
        // Restores the Baidu SDK's coordinate type, so a change a screen makes in one test does
        // not carry into the next.
        SDKInitializer.setCoordType(CoordType.BD09LL);
    }

    /**
     * The world flag decides the coordinate handling; open passes its negation to startIntent.
     */
    static PoiModel poi(double lat, double lng, boolean world) {
        PoiModel poi = new PoiModel();
        poi.setName("天安门广场");
        poi.setAddress("北京市东城区东长安街");
        poi.setLatitude(lat);
        poi.setLongitude(lng);
        poi.setWorld(world);
        return poi;
    }

    final List<ActivityController<?>> opened = new ArrayList<>();

    <T extends Activity> T run(Class<T> type, Intent intent) {
        // The controller is stored before the activity is returned, so reset also tears this
        // screen down.
        opened.add(Robolectric.buildActivity(type, intent).setup());
        return type.cast(opened.get(opened.size() - 1).get());
    }

    /** Opens the place as SearchActivity.route does and returns the detail fragment. */
    MarkerStreetViewFragment open(PoiModel poi) {
        // A plain Activity captures the intent that startIntent sends, and that intent then builds
        // the detail screen.
        Activity search = Robolectric.buildActivity(Activity.class).setup().get();
        MarkerStreetViewActivity.startIntent(search, poi, !poi.isWorld());
        // The detail fragment sits in lay_content of MarkerStreetViewActivity.
        return (MarkerStreetViewFragment) run(MarkerStreetViewActivity.class, shadowOf(search).getNextStartedActivity())
                .getSupportFragmentManager().findFragmentById(R.id.lay_content);
    }

    /**
     * Returns the result instead of asserting, so callers can wrap it in assertTrue. It makes up
     * to 150 rounds of 100 ms looper time and 20 ms sleep.
     */
    static boolean until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    static View find(View view, Predicate<View> match) {
        // Depth-first, children from last to first, then the view itself; a view that is not a
        // ViewGroup starts at -1 and skips the loop, so only the view itself is tested.
        for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return match.test(view) ? view : null;
    }

    static String loadedUrl(Activity page) {
        View web = find(page.findViewById(R.id.web_layout), v -> v instanceof WebView);
        // Null until the page has added a WebView under web_layout.
        return web == null ? null : shadowOf((WebView) web).getLastLoadedUrl();
    }

    /** A ToastUtils toast keeps its text in its own view. */
    static boolean toastShows(String text) {
        // getLatestToast is null before any toast, which would otherwise break the getView call.
        return ShadowToast.getLatestToast() != null && find(ShadowToast.getLatestToast().getView(),
                v -> v instanceof TextView && text.equals(((TextView) v).getText().toString())) != null;
    }

    static Intent started(MarkerStreetViewFragment f) {
        // getNextStartedActivity consumes the intent, so a second call returns null unless another
        // activity was started.
        return shadowOf(f.getActivity()).getNextStartedActivity();
    }

    static void install(String packageName) {
        // A bare package with no signatures is enough for the map-app launchers to treat that app
        // as installed.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    public static class Answers {
        /**
         * CopyOnWriteArrayList lets the test thread read the events while they are being added.
         */
        final List<PanoramaEvent> events = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onPanorama(PanoramaEvent event) {
            events.add(event);
        }
    }

    @Test
    public void placeDetailShowsPlaceOnMap() throws Exception {
        MarkerStreetViewFragment f = open(poi(LAT, LNG, false));
        BaiduMap map = f.viewBinding.mapView.getMap();
        assertEquals("天安门广场", f.viewBinding.title.getText().toString());
        assertEquals("北京市东城区东长安街", f.viewBinding.tvStreetAddress.getText().toString());
        assertEquals(LAT, map.getMapStatus().target.latitude, 1e-9);
        // A domestic place opens at zoom 14, centred on the place, on the satellite map type.
        assertEquals(14f, map.getMapStatus().zoom, 0);
        assertTrue(until(() -> f.viewBinding.panoramaInclude.getVisibility() == View.VISIBLE));

        assertEquals(BaiduMap.MAP_TYPE_SATELLITE, map.getMapType());
        f.viewBinding.ivMapType.performClick();
        assertEquals(BaiduMap.MAP_TYPE_NORMAL, map.getMapType());
        f.viewBinding.ivMapType.performClick();
        assertEquals(BaiduMap.MAP_TYPE_SATELLITE, map.getMapType());

        f.viewBinding.ivZoomOut.performClick();
        // Zoom out takes 14 to 13, and five zoom-ins take it to 18.
        assertEquals(13f, map.getMapStatus().zoom, 0);
        for (int i = 0; i < 5; i++) {
            f.viewBinding.ivZoomIn.performClick();
        }
        assertEquals(18f, map.getMapStatus().zoom, 0);
        f.viewBinding.ivZoomIn.performClick(); // 19: beyond what a non-VIP user may see
        // The step to 19 is refused: the map drops back to 15 and a ZoomVipDialog is shown.
        assertEquals(15f, map.getMapStatus().zoom, 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ZoomVipDialog && ShadowDialog.getLatestDialog().isShowing());

        // The map is moved to Shanghai first, so recentring on the place can be observed.
        map.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(new LatLng(31.2, 121.5)).build()));
        f.viewBinding.btnLocation.performClick();
        assertEquals(LNG, map.getMapStatus().target.longitude, 1e-9);
        f.viewBinding.ivBack.performClick();
        assertTrue(f.getActivity().isFinishing());
    }

    @Test
    public void worldPlaceAndPlaceWithoutLocation() throws Exception {
        // A world place (BD-09, from Baidu) is shown in GCJ-02 at zoom 8; no street view is near it.
        Answers answers = new Answers();
        EventBus.getDefault().register(answers);
        MarkerStreetViewFragment f = open(poi(22.3, 114.17, true));
        MapStatus status = f.viewBinding.mapView.getMap().getMapStatus();
        // The BD-09 point (22.3, 114.17) becomes about (22.2942, 114.1635) in GCJ-02, a shift of
        // roughly −0.0058 in latitude and −0.0065 in longitude.
        assertEquals(22.2942, status.target.latitude, 1e-4);
        assertEquals(114.1635, status.target.longitude, 1e-4);
        assertEquals(8f, status.zoom, 0);
        assertTrue(until(() -> !answers.events.isEmpty()));
        // Unregistering before idling stops later events from reaching the list; the first answer
        // reports no street view.
        EventBus.getDefault().unregister(answers);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(answers.events.get(0).success);
        assertEquals(View.INVISIBLE, f.viewBinding.panoramaInclude.getVisibility());

        // A (0, 0) position is treated as having no location: the street view panel stays hidden
        // and an alert explains why.
        MarkerStreetViewFragment none = open(poi(0, 0, false));
        assertEquals(View.INVISIBLE, none.viewBinding.panoramaInclude.getVisibility());
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("抱歉，没有查到该位置的地理信息", ((TextView) alert.findViewById(R.id.text1)).getText().toString());
    }

    @Test
    public void streetViewOfPlaceOpensBaiduPage() throws Exception {
        LoginVO noPay = new LoginVO();
        // The config says no payment is needed, so tapping the panel opens street view directly.
        noPay.setConfigs(Collections.singletonMap(CacheUtils.CONFIG_NEED_PAY, "false"));
        CacheUtils.setLoginData(noPay);
        MarkerStreetViewFragment f = open(poi(LAT, LNG, false));
        f.viewBinding.panoramaInclude.performClick();
        Intent street = started(f);
        assertEquals(BaiduStreetActivity.class.getName(), street.getComponent().getClassName());
        // The street view intent carries the BD-09 point, which is about +0.0063 in latitude and
        // +0.0064 in longitude from the GCJ-02 place.
        assertEquals(39.9055, street.getDoubleExtra("latitude", 0), 1e-4);
        assertEquals(116.3976, street.getDoubleExtra("longitude", 0), 1e-4);

        BaiduStreetActivity page = run(BaiduStreetActivity.class, street);
        assertTrue(until(() -> loadedUrl(page) != null));
        String url = loadedUrl(page);
        // The page loads the Baidu street view web app with the panorama id the server returned
        // for that point.
        assertTrue(url, url.startsWith("https://map.baidu.com/mobile/webapp/index/streetview/") && url.endsWith("&pid=stand-in-bpano-0001"));
    }

    @Test
    public void streetViewEntryFollowsPurchaseCheck() throws Exception {
        // Payment needed (the default), no MAP_VR: VipDialog. (No payment needed: the test above.)
        MarkerStreetViewFragment f = open(poi(LAT, LNG, false));
        f.viewBinding.panoramaInclude.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipDialog);
        assertNull(started(f));

        // VIP: an order paid on the stand-in, features refreshed through the library.
        InterfaceManager.LoginInterface.registerLogin("place-user", "secret");
        assertTrue(until(CacheUtils::isLogin));
        // The order is confirmed and paid directly on the server, without going through a pay
        // screen.
        String orderNo = HttpUtils.getInstance().getService(CommonApiService.class)
                .confirmOrder(new ConfirmOrderDto("vr_lifetime", PayTypeEnum.ALIPAY_APP, "", "")).getData().getOrderNo();
        assertTrue(StartApp.server.markPaid(orderNo));
        // Resetting the login date makes the library fetch the features again, which the wait for
        // MAP_VR then observes.
        InterfaceManager.LoginInterface.resetLoginDate();
        assertTrue(until(() -> CacheUtils.canUse(FeatureEnum.MAP_VR)));
        // Payment is still required, so the panel now opens because of MAP_VR, not because of the
        // config.
        assertTrue(CacheUtils.isNeedPay());
        f.viewBinding.panoramaInclude.performClick();
        assertEquals(BaiduStreetActivity.class.getName(), started(f).getComponent().getClassName());
    }

    @Test
    public void streetViewPageFromUrlOrReply() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // A page started with a ready URL loads that URL as it is and shows the given title.
        BaiduStreetActivity.startMe(from, "https://map.baidu.com/mobile/webapp/index/streetview/pid=x1", "外滩", true);
        BaiduStreetActivity page = run(BaiduStreetActivity.class, shadowOf(from).getNextStartedActivity());
        assertEquals("https://map.baidu.com/mobile/webapp/index/streetview/pid=x1", loadedUrl(page));
        assertEquals("外滩", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());

        // Street id of a qsdata reply: found, empty array; then bad JSON, a failed request and an empty reply.
        String[][] replies = {
                {"{\"result\":{\"error\":0},\"content\":[{\"ID\":\"09002200121902\",\"X\":1}]}", "&pid=09002200121902"},
                {"{\"result\":{\"error\":0},\"content\":[]}", "&pid="},
                {"<html>busy</html>", null}, {null, null}, {"", null}};
        for (String[] reply : replies) {
            StreetMessageEvent.BaiduLocationMessageEvent event = new StreetMessageEvent.BaiduLocationMessageEvent();
            // A null reply stands for a failed request, so success is false and no result is set.
            event.success = reply[0] != null;
            event.result = reply[0];
            // Clearing toasts means toastShows only sees the error toast this reply caused.
            ShadowToast.reset();
            EventBus.getDefault().post(event);
            shadowOf(Looper.getMainLooper()).idle();
            if (reply[1] != null) {
                // A found id is added to the URL as the pid; an empty content array gives an empty
                // pid rather than an error.
                assertTrue(reply[0], loadedUrl(page).endsWith(reply[1]));
            } else {
                assertTrue(toastShows("加载街景出错"));
            }
        }
        page.findViewById(R.id.iv_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void coordinateConversions() {
        // Baidu Mercator of Baidu's own example point (Tiananmen).
        assertEquals(12958175.00, CoordinateConverter2.convert(116.404, 39.915).get("x"), 0.01);
        assertEquals(4825923.77, CoordinateConverter2.convert(116.404, 39.915).get("y"), 0.01);
        // A southern latitude gives a negative y: 50°S maps to −6413230.43.
        assertEquals("south mirrors north", -6413230.43, CoordinateConverter2.convert(116.404, -50.0).get("y"), 0.01);

        // GCJ-02 -> BD-09 (Baidu stand-in's converter) -> GCJ-02 (AMap's converter, for real).
        LatLng bd = new com.baidu.mapapi.utils.CoordinateConverter()
                .from(com.baidu.mapapi.utils.CoordinateConverter.CoordType.COMMON).coord(new LatLng(LAT, LNG)).convert();
        // Converting back with AMap's BAIDU converter returns the original GCJ-02 point to within
        // 1e-5 degrees.
        com.amap.api.maps.model.LatLng gcj = new CoordinateConverter(RuntimeEnvironment.getApplication())
                .from(CoordinateConverter.CoordType.BAIDU)
                .coord(new com.amap.api.maps.model.LatLng(bd.latitude, bd.longitude)).convert();
        assertEquals(LAT, gcj.latitude, 1e-5);
        assertEquals(LNG, gcj.longitude, 1e-5);
    }

    @Test
    public void navigateWithAnotherMapApp() throws Exception {
        // Only AMap is installed, and the place is a world place in Paris.
        install("com.autonavi.minimap");
        MarkerStreetViewFragment world = open(poi(48.8584, 2.2945, true));
        world.viewBinding.cardGoThere.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof MapNavigationDialog && sheet.isShowing());
        sheet.findViewById(R.id.tvAmap).performClick();
        Intent amap = started(world);
        // The AMap route URI carries the destination latitude, and choosing an app closes the
        // sheet.
        assertTrue(amap.getDataString(), amap.getDataString().startsWith("androidamap://route?sourceApplication=amap&dlat=48.85"));
        assertFalse(sheet.isShowing());

        MarkerStreetViewFragment domestic = open(poi(LAT, LNG, false));
        domestic.viewBinding.cardGoThere.performClick();
        // A domestic place skips the app chooser and opens the in-app route search.
        assertEquals(RouteSearchActivity.class.getName(), started(domestic).getComponent().getClassName());
    }

    @Test
    public void mapAppChoicesFollowInstalledApps() throws Exception {
        MarkerStreetViewFragment f = open(poi(48.8584, 2.2945, true));
        // Each choice pairs a button with the toast expected while its app is not installed.
        Object[][] choices = {{R.id.tvTencent, "未安装腾讯地图"}, {R.id.tvAmap, "未安装高德地图"}, {R.id.tvBaidu, "未安装百度地图"}};
        for (Object[] choice : choices) {
            f.viewBinding.cardGoThere.performClick();
            ShadowDialog.getLatestDialog().findViewById((Integer) choice[0]).performClick();
            assertEquals(choice[1], ShadowToast.getTextOfLatestToast());
            // A missing app starts nothing, so each round reopens the sheet.
            assertNull(started(f));
        }
        // Calling the Baidu launcher directly without the app shows its own install prompt.
        MapAppLauncher.startBaiduDrivingRoute(f.getActivity(), new LatLng(48.85, 2.29), "埃菲尔铁塔");
        assertEquals("请安装百度地图", ShadowToast.getTextOfLatestToast());

        install("com.tencent.map");
        install("com.baidu.BaiduMap");
        f.viewBinding.cardGoThere.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvTencent).performClick();
        // Once Tencent Maps is installed, it gets a driving route-plan URI.
        assertTrue(started(f).getDataString().startsWith("qqmap://map/routeplan?type=drive"));
        f.viewBinding.cardGoThere.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvBaidu).performClick();
        Intent baidu = started(f);
        // The Baidu intent is addressed to the Baidu Maps package and carries a direction URI.
        assertEquals("com.baidu.BaiduMap", baidu.getPackage());
        assertTrue(baidu.getDataString().startsWith("baidumap://map/direction?"));
    }
}

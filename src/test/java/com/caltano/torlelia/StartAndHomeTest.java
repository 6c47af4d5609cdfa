/*
 * Robolectric tests drive the app's start and its home map screen against the StubServer that
 * StartApp runs for the whole class. The start runs from WelcomeActivity through the privacy
 * consent, the location permission, the saved sign-in and the splash, on to MainActivity. The
 * tests share state that lives beyond one activity: saved preferences through
 * SharePreferenceUtils, login data in CacheUtils, MyApplication.currentLocation, NavigationPrefs
 * and the server itself. Work on network threads posts back to the main looper, so waitFor and
 * StartApp.runUntilStarted alternate idling that looper with real sleeps until a result shows.
 */
package com.caltano.torlelia;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.baidu.mapapi.SDKInitializer;
import com.caltano.torlelia.activity.MainActivity;
import com.caltano.torlelia.activity.PayVipActivity;
import com.caltano.torlelia.activity.PrivacyPolicyActivity;
import com.caltano.torlelia.activity.WelcomeActivity;
import com.caltano.torlelia.common.bean.PoiModel;
import com.caltano.torlelia.dialog.LoginDialog;
import com.caltano.torlelia.dialog.PrivacyDialog;
import com.caltano.torlelia.dialog.ZoomVipDialog;
import com.caltano.torlelia.fragment.HomeFragment;
import com.caltano.torlelia.navigation.data.NavigationPrefs;
import com.caltano.torlelia.navigation.data.NearbyPrefs;
import com.torlelia.ad.config.AdConfig;
import com.torlelia.net.net.CacheUtils;
import com.torlelia.net.net.HttpUtils;
import com.torlelia.net.net.InterfaceManager.LoginInterface;
import com.torlelia.net.net.common.CommonApiService;
import com.torlelia.net.net.common.dto.ConfirmOrderDto;
import com.torlelia.net.net.common.vo.LoginVO;
import com.torlelia.net.net.constants.FeatureEnum;
import com.torlelia.net.net.constants.PayTypeEnum;
import com.torlelia.net.net.util.PublicUtil;
import com.torlelia.net.net.util.SharePreferenceUtils;
import com.xgyykjyd.xysdgqjjyd.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartAndHomeTest {
    /**
     * The order matters: assertArrayEquals compares it with the permissions the app requested, and
     * onRequestPermissionsResult gets one grant result per entry.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Compared with equals against the snackbar's text, so it must match the app's message
     * character for character.
     */
    private static final String INIT_FAILED = "初始化失败，请退出应用重新进入！";

    /**
     * Also installs StartApp's default uncaught exception handler before the server starts, so
     * every test here runs with both in place.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StartApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StartApp.stopServer();
    }


    /**
     * Without saved consent the PrivacyDialog shows. Each link starts PrivacyPolicyActivity, with
     * type 1 for the agreement and 2 for the privacy text. Agreeing saves isReadPrivacy and moves
     * on to MainActivity. A second start then shows no new dialog, so the latest dialog is still
     * the same object.
     */
    @Test
    public void firstStartAsksConsentAgreeGoesHomeSecondStartAsksNot() throws Exception {
        app().grantPermissions(LOCATION);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof PrivacyDialog && privacy.isShowing());
        privacy.findViewById(R.id.tvUserAgreement).performClick();
        assertPrivacyPage(welcome, 1);
        privacy.findViewById(R.id.tvPrivacy).performClick();
        assertPrivacyPage(welcome, 2);
        privacy.findViewById(R.id.btOpen).performClick();
        assertEquals(true, SharePreferenceUtils.get("isReadPrivacy", false));
        // 200 rounds of 100 ms looper time allow up to 20 s of simulated start-up before
        // runUntilStarted gives null.
        assertEquals(MainActivity.class.getName(), StartApp.runUntilStarted(welcome, 200).getComponent().getClassName());
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertSame(privacy, ShadowDialog.getLatestDialog());
    }

    @Test
    public void refusingConsentFinishesWithoutStarting() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btClose).performClick();
        assertTrue(welcome.isFinishing());
        assertEquals(false, SharePreferenceUtils.get("isReadPrivacy", false));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }


    /**
     * Consent is not saved here, so the dialog is agreed to first. The idle lets the permission
     * request that the agreement posts reach the shadow activity.
     */
    @Test
    public void startAsksLocationAndGoesOnDeniedOrWhenNotToAskAgain() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btOpen).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(welcome).getLastRequestedPermission();
        assertArrayEquals(LOCATION, request.requestedPermissions);
        // Both permissions are denied, yet the start must still reach the next activity.
        welcome.onRequestPermissionsResult(request.requestCode, LOCATION, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        assertNotNull(StartApp.runUntilStarted(welcome, 200));
        // Asked within the interval: the next start goes on without asking.
        WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertNull(shadowOf(again).getLastRequestedPermission());
        assertNotNull(StartApp.runUntilStarted(again, 200));
    }


    /**
     * Starting initialises the map SDKs, one of them with its cache directory under NearbyPrefs'
     * directory. The configs arrive from the server asynchronously, hence the wait, and they mark
     * payment as needed while no user is signed in.
     */
    @Test
    public void startInitialisesSdksAndLoadsConfigs() throws Exception {
        assertNotNull(StartApp.launch());
        assertTrue(SDKInitializer.isInitialized() && SDKInitializer.getAgreePrivacy());
        assertEquals(NearbyPrefs.getDirPath() + File.separator + "Amap", MapsInitializer.sdcardDir);
        waitFor(() -> CacheUtils.getLoginData().getConfigs() != null);
        assertTrue(CacheUtils.isNeedPay());
        assertFalse(CacheUtils.isLogin());
    }

    /**
     * registerLogin signs in a new user. clearToken then drops only the session, so the next start
     * signs in again from the saved name and password.
     */
    @Test
    public void savedUserSignsInAtStartRefusedPasswordShowsFailure() throws Exception {
        LoginInterface.registerLogin("saveduser", "pw1");
        waitFor(CacheUtils::isLogin);
        CacheUtils.clearToken();
        WelcomeActivity welcome = consentedStart();
        waitFor(CacheUtils::isLogin);
        assertEquals("saveduser", CacheUtils.getLoginData().getUserName());
        assertNull(snackbar(welcome));

        // With a wrong saved password the start's sign-in is refused, the failure snackbar shows
        // and the user stays signed out.
        CacheUtils.saveUserPassword("saveduser", "wrong");
        WelcomeActivity refused = consentedStart();
        waitFor(() -> INIT_FAILED.equals(snackbar(refused)));
        assertFalse(CacheUtils.isLogin());
    }

    @Test
    public void serverDownShowsFailureAndSkipsSplash() throws Exception {
        // The finally block puts a fresh server into StartApp.server, so later tests and
        // stopServer use a live one.
        StartApp.server.stop();
        try {
            // Offline and no ad config saved: wait out the app's start-up fetch, drop its reply.
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if ("AdConfig-init".equals(thread.getName())) {
                    thread.join();
                }
            }
            // commit writes synchronously, so the saved ad config is gone before WelcomeActivity
            // starts; 0 is MODE_PRIVATE.
            RuntimeEnvironment.getApplication().getSharedPreferences("torlelia_ad_config", 0).edit().clear().commit();
            WelcomeActivity welcome = consentedStart();
            waitFor(() -> INIT_FAILED.equals(snackbar(welcome)));
            // Robolectric's uptimeMillis follows the paused main looper, so this bound counts
            // simulated time. Each runUntilStarted round adds 100 ms, so passing means it moved on
            // in under 70 rounds.
            long start = SystemClock.uptimeMillis();
            assertNotNull(StartApp.runUntilStarted(welcome, 200));
            assertTrue(SystemClock.uptimeMillis() - start < 7000);
            assertFalse(AdConfig.isSplashAdEnabled());
            // No failed splash attempts are counted, since splash ads are off without a config.
            assertEquals(0, (int) ReflectionHelpers.getField(welcome, "failCount"));
        } finally {
            StartApp.server = StubServer.start();
        }
    }


    /**
     * Back is ignored on the splash, so the activity must not finish.
     */
    @Test
    public void splashWithoutAdRetriesThenGoesHomeBackIgnored() throws Exception {
        long start = SystemClock.uptimeMillis();
        WelcomeActivity welcome = consentedStart();
        welcome.onBackPressed();
        assertFalse(welcome.isFinishing());
        Intent next = null;
        // Up to 1000 rounds of 10 ms looper time, 10 s at most. If nothing starts, next stays null
        // and the test fails at the next line.
        for (int i = 0; i < 1000 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            next = shadowOf(welcome).getNextStartedActivity();
            Thread.sleep(10);
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(AdConfig.isSplashAdEnabled());
        // Four failed ad attempts are counted before the splash gives up and goes home.
        assertEquals(4, (int) ReflectionHelpers.getField(welcome, "failCount"));
        assertTrue("before the 7 s fallback", SystemClock.uptimeMillis() - start < 7000);
    }


    /**
     * Starts at the home screen with no alert shown. The app name text is set at once, while the
     * icon loads asynchronously and needs a wait. Once the map has loaded it is in satellite mode.
     */
    @Test
    public void homeShowsMapNameIconTakesFirstFixAndEndsMap() throws Exception {
        ActivityController<MainActivity> main = StartApp.launch();
        HomeFragment home = (HomeFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.frameContent);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(PublicUtil.getAppName(RuntimeEnvironment.getApplication()), ((TextView) view(home, R.id.tvAppName)).getText().toString());
        waitFor(() -> ((ImageView) view(home, R.id.ivIcon)).getDrawable() != null);
        home.onMapLoaded();
        assertEquals(AMap.MAP_TYPE_SATELLITE, map(home).getMapType());
        // The adcode "310101" is saved as city code "3101", its first four digits, along with the
        // city and coordinates of the fix.
        home.onMyLocationChange(fix(31.23, 121.47, "上海市", "310101"));
        PoiModel at = MyApplication.currentLocation;
        assertEquals("上海市 3101 我的位置 31.23", at.getCity() + " " + at.getAdcode() + " " + at.getName() + " " + at.getLatitude());
        assertEquals("上海市 3101 31.23 121.47", NavigationPrefs.getCity() + " " + SharePreferenceUtils.get("cityCode", "")
                + " " + NavigationPrefs.getLatitude() + " " + NavigationPrefs.getLongitude());
        MapView mapView = (MapView) view(home, R.id.map);
        AMap map = mapView.getMap();
        // Destroying the activity destroys the MapView, after which getMap returns a different
        // object than before.
        main.pause().stop().destroy();
        assertNotSame("MapView.onDestroy released its map", map, mapView.getMap());
    }

    /**
     * A Location with no extras counts as invalid: it shows a toast and leaves currentLocation at
     * NavigationPrefs' latitude.
     */
    @Test
    public void invalidFirstFixWarnsAndLaterFixOnlyUpdatesLocation() throws Exception {
        HomeFragment home = home();
        home.onMyLocationChange(new Location("gps"));
        assertEquals("无法获取到位置信息，请检查网络和定位是否打开", ShadowToast.getTextOfLatestToast());
        assertEquals(NavigationPrefs.getLatitude(), MyApplication.currentLocation.getLatitude(), 1e-9);
        // A later valid fix updates currentLocation and the saved city. The saved latitude stays
        // 39.915119, the value it held before these fixes.
        home.onMyLocationChange(fix(30.25, 120.15, "杭州市", "330106"));
        assertEquals(30.25, MyApplication.currentLocation.getLatitude(), 1e-9);
        assertEquals("杭州市", NavigationPrefs.getCity());
        assertEquals(39.915119, NavigationPrefs.getLatitude(), 1e-9);
    }


    /**
     * Location is denied first, so tapping the locate button asks for it. After the grant, the
     * fragment holds a myLocationStyle.
     */
    @Test
    public void locateMeAsksPermissionFirstThenCentresOnNextFix() throws Exception {
        HomeFragment home = home();
        app().denyPermissions(LOCATION);
        view(home, R.id.ivLocation).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(home.getActivity()).getLastRequestedPermission();
        assertArrayEquals(LOCATION, request.requestedPermissions);
        app().grantPermissions(LOCATION);
        home.getActivity().onRequestPermissionsResult(request.requestCode, LOCATION, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ReflectionHelpers.getField(home, "myLocationStyle"));
        // The first fix saves 31.23. The second, at 30.25, leaves it unchanged until another tap
        // makes the next fix count.
        home.onMyLocationChange(fix(31.23, 121.47, "上海市", "310101"));
        home.onMyLocationChange(fix(30.25, 120.15, "杭州市", "330106"));
        assertEquals(31.23, NavigationPrefs.getLatitude(), 1e-9);
        view(home, R.id.ivLocation).performClick();
        home.onMyLocationChange(fix(30.25, 120.15, "杭州市", "330106"));
        assertEquals(30.25, NavigationPrefs.getLatitude(), 1e-9);
    }


    /**
     * Starting from MAP_TYPE_NIGHT, three taps give 2, 1 and then 3: each tap steps the type down,
     * and stepping below 1 wraps back to 3.
     */
    @Test
    public void mapTypeCyclesDownward() throws Exception {
        HomeFragment home = home();
        home.setMapType(AMap.MAP_TYPE_NIGHT);
        int[] seen = new int[3];
        for (int i = 0; i < 3; i++) {
            view(home, R.id.ivMapType).performClick();
            seen[i] = map(home).getMapType();
        }
        assertArrayEquals(new int[]{2, 1, 3}, seen);
    }


    /**
     * The zoom buttons on their own show no VIP dialog. A camera finish above level 17 shows one.
     * A further zoom reuses it rather than stacking a second, and while signed out its button
     * opens LoginDialog.
     */
    @Test
    public void zoomAbove17ShowsOneVipDialogThatLeadsToLogin() throws Exception {
        HomeFragment home = home();
        view(home, R.id.ivScaleIn).performClick();
        view(home, R.id.ivScaleOut).performClick();
        home.onCameraChangeFinish(zoom(18));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ZoomVipDialog && dialog.isShowing());
        home.onCameraChangeFinish(zoom(19));
        assertSame(dialog, ShadowDialog.getLatestDialog());
        dialog.findViewById(R.id.cardGoVip).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
    }

    /**
     * Level 17 itself passes the gate, and so does any level while the configs say payment is not
     * needed. A signed-in user without VIP is sent to PayVipActivity instead of the login dialog.
     */
    @Test
    public void zoomGateSparesNoPayAndVipButSendsLoggedInUserToPay() throws Exception {
        HomeFragment home = home();
        waitFor(() -> CacheUtils.getLoginData().getConfigs() != null);
        home.onCameraChangeFinish(zoom(17));
        assertFalse(zoomDialogShown());

        LoginVO noPay = CacheUtils.getLoginData();
        noPay.setConfigs(Collections.singletonMap(CacheUtils.CONFIG_NEED_PAY, "false"));
        CacheUtils.setLoginData(noPay);
        home.onCameraChangeFinish(zoom(18));
        assertFalse(zoomDialogShown());

        LoginInterface.registerLogin("zoomuser", "pw8");
        waitFor(CacheUtils::isLogin);
        assertTrue(CacheUtils.isNeedPay());
        home.onCameraChangeFinish(zoom(18));
        assertTrue(zoomDialogShown());
        ShadowDialog.getLatestDialog().findViewById(R.id.cardGoVip).performClick();
        assertEquals(PayVipActivity.class.getName(), shadowOf(home.getActivity()).getNextStartedActivity().getComponent().getClassName());

        // Places an order through the app's own HTTP service. The server then marks it paid, and
        // after resetLoginDate the test waits until MAP_VR is usable, which opens the gate.
        HttpUtils.getInstance().getService(CommonApiService.class)
                .confirmOrder(new ConfirmOrderDto("vr_30_days", PayTypeEnum.ALIPAY_APP, "", ""));
        assertTrue(StartApp.server.markPaid(StartApp.server.lastOrderNo()));
        LoginInterface.resetLoginDate();
        waitFor(() -> CacheUtils.canUse(FeatureEnum.MAP_VR));
        home.onCameraChangeFinish(zoom(18));
        assertFalse(zoomDialogShown());
        // Ends the session this test opened.
        CacheUtils.exitLogin();
    }


    /**
     * The first back press only shows a toast. Sleeping 1600 ms of real time, past the 1500 ms
     * window, makes the next press count as a first press again. The third press comes within the
     * window and finishes the activity.
     */
    @Test
    public void backTwiceWithin1500msLeaves() throws Exception {
        MainActivity main = StartApp.launch().get();
        main.onBackPressed();
        assertEquals("再按一次退出应用", ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString());
        Thread.sleep(1600);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }


    /**
     * The application's shadow, through which tests grant and deny permissions.
     */
    private static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    /**
     * getNextStartedActivity takes the intent off the shadow's queue, so consecutive calls check
     * consecutive clicks in order.
     */
    private static void assertPrivacyPage(Activity from, int type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(type, intent.getIntExtra("type", 0));
    }

    /** A start after the user agreed earlier, with the location permissions granted. */
    private static WelcomeActivity consentedStart() {
        // The flag is saved before the activity is built, so no privacy dialog appears.
        SharePreferenceUtils.put("isReadPrivacy", true);
        app().grantPermissions(LOCATION);
        return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    /**
     * Fails if the launch never reaches MainActivity, because launch then gives null.
     */
    private static HomeFragment home() throws Exception {
        ActivityController<MainActivity> main = StartApp.launch();
        return (HomeFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.frameContent);
    }

    /**
     * Needs the fragment's view to exist, as it does once the activity is set up.
     */
    private static View view(HomeFragment home, int id) {
        return home.getView().findViewById(id);
    }

    private static AMap map(HomeFragment home) {
        return ((MapView) view(home, R.id.map)).getMap();
    }

    /**
     * The app reads the city and adcode from the extras keys "City" and "AdCode".
     */
    private static Location fix(double lat, double lng, String city, String adcode) {
        Location location = new Location("gps");
        location.setLatitude(lat);
        location.setLongitude(lng);
        Bundle extras = new Bundle();
        extras.putString("City", city);
        extras.putString("AdCode", adcode);
        location.setExtras(extras);
        return location;
    }

    /**
     * Only the level varies; the target, tilt and bearing stay fixed.
     */
    private static CameraPosition zoom(float level) {
        return new CameraPosition(new LatLng(39.9, 116.4), level, 0, 0);
    }

    /**
     * Checks only the latest dialog, so an earlier dialog that was dismissed counts as not shown.
     */
    private static boolean zoomDialogShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof ZoomVipDialog && dialog.isShowing();
    }

    /**
     * Gives null when no snackbar has been shown in the activity.
     */
    private static String snackbar(Activity activity) {
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** Runs the main looper and lets network threads work until the condition holds (10 s at most). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}

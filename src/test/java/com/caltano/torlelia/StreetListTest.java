/*
 * Robolectric tests drive the street-list, VR-list and web panorama screens against a local server
 * that StartApp starts once for the whole class. Each test starts an activity, consumes its launch
 * intent with next(), builds it with open(), and polls with waitFor until the expected rows, toast
 * or config arrive. Tests share the server's path prefix (a system property), the cached login
 * data and AdConfig.publicConfig, so logout() puts the prefix and login back after every test.
 * Helpers such as row(), search() and failedLoadMore() wrap the view lookups and orderings that
 * the tests repeat.
 */
package com.caltano.torlelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltano.torlelia.activity.BaiduStreetActivity;
import com.caltano.torlelia.activity.MainActivity;
import com.caltano.torlelia.activity.StreetListActivity;
import com.caltano.torlelia.activity.VRListActivity;
import com.caltano.torlelia.activity.WebViewActivity;
import com.caltano.torlelia.dialog.VipDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.torlelia.ad.config.AdConfig;
import com.torlelia.net.net.CacheUtils;
import com.torlelia.net.net.HttpUtils;
import com.torlelia.net.net.InterfaceManager.LoginInterface;
import com.torlelia.net.net.common.CommonApiService;
import com.torlelia.net.net.common.dto.ConfirmOrderDto;
import com.torlelia.net.net.common.vo.LoginVO;
import com.torlelia.net.net.constants.FeatureEnum;
import com.torlelia.net.net.constants.PayTypeEnum;
import com.xgyykjyd.xysdgqjjyd.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The tests share one server, so any test that changes the server path or the cached configs
 * depends on logout() to undo it before the next test.
 */
@RunWith(RobolectricTestRunner.class)
public class StreetListTest {
    /**
     * The panorama asset URL up to the longitude value; tests append the expected longitude and
     * any later parameters to it.
     */
    private static final String GOOGLE = "file:///android_asset/web/panorama/google.html?longitude=";

    @BeforeClass
    public static void startServer() throws Exception {
        // The server starts before any activity is built, so the first list request already
        // reaches it.
        StartApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StartApp.stopServer();
    }

    @After
    public void logout() {
        // Clearing login and resetting the prefix to the root stops a paid login or a failing path
        // from one test leaking into the next.
        CacheUtils.exitLogin();
        serverPath("");
    }

    @Test
    public void streetListsFromHomeFillTheGridAndOpenTheirItems() throws Exception {
        MainActivity main = StartApp.launch().get();
        main.findViewById(R.id.tvGuoNei).performClick();
        // Twenty rows is the first page of the domestic list served by the test server.
        Activity domestic = open(StreetListActivity.class, 20);
        assertEquals("国内街景", text(domestic, R.id.tv_title));
        assertEquals("天安门广场", text(row(domestic, 0), R.id.tv_name));
        // Row 1 is expected to be a VIP item, whose background is the plain R.color.blue colour.
        int vipColor = ((ColorDrawable) row(domestic, 1).findViewById(R.id.llBackground).getBackground()).getColor();
        assertEquals(domestic.getResources().getColor(R.color.blue), vipColor);
        row(domestic, 0).performClick();
        Intent baidu = next(BaiduStreetActivity.class);
        // The Baidu page URL must end with the panorama id of the row that was clicked.
        assertTrue(baidu.getStringExtra("url").endsWith("&pid=stand-in-bpano-0001"));

        // The same main activity is reused; next() takes only the newest started intent, so the
        // earlier one is already consumed.
        main.findViewById(R.id.tvQuanQiu).performClick();
        Activity global = open(StreetListActivity.class, 6);
        assertEquals("全球景点", text(global, R.id.tv_title));
        assertEquals("巴黎埃菲尔铁塔", text(row(global, 0), R.id.tv_name));
    }

    @Test
    public void vrListFromHomeOpensThePanoramaPageAndGatesVip() throws Exception {
        MainActivity main = StartApp.launch().get();
        main.findViewById(R.id.tvVR).performClick();
        Activity vr = open(VRListActivity.class, 6);
        assertEquals("VR全景", text(vr, R.id.tv_title));
        row(vr, 0).performClick();
        Intent web = next(WebViewActivity.class);
        assertEquals("https://vr.stand-in.example/pano/vr-01.html", web.getStringExtra("url"));
        assertEquals("黄山云海", web.getStringExtra("title"));
        // Defaulting to true makes the check fail if the extra is missing, not only if it is true.
        assertFalse(web.getBooleanExtra("isGoogle", true));
        row(vr, 1).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipDialog);
        // A VIP row shows the dialog and must start nothing.
        assertNull(shadowOf(vr).getNextStartedActivity());
    }

    @Test
    public void webPageLoadsWithTitleHidesGoogleUiInterceptsConfiguredUrlsAndGoesBack() throws Exception {
        // caller() gives a bare activity that serves only as the context that starts the list.
        StreetListActivity.startMe(caller(), StreetListActivity.Map_QUANQIU);
        row(open(StreetListActivity.class, 6), 0).performClick();
        Activity page = Robolectric.buildActivity(WebViewActivity.class, next(WebViewActivity.class)).setup().get();
        assertTrue(page.getIntent().getBooleanExtra("isGoogle", false));
        assertEquals("巴黎埃菲尔铁塔", text(page, R.id.tv_title));
        // The WebView sits two ViewGroups below web_layout, as the first child at each level.
        WebView webView = (WebView) ((ViewGroup) ((ViewGroup) page.findViewById(R.id.web_layout)).getChildAt(0)).getChildAt(0);
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url.startsWith(GOOGLE + "2.2945"));
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, url, null);
        // Idling 120 ms of looper time lets the delayed call after page start run, which loads
        // hideQQSearch into the view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(120));
        assertEquals("javascript:hideQQSearch()", shadowOf(webView).getLastLoadedUrl());

        // The intercept rules arrive asynchronously, so the test waits until AdConfig matches the
        // host before asking the client.
        waitFor(() -> AdConfig.matchesInterceptUrl("http://streetview.invalid/"));
        WebResourceResponse reply = client.shouldInterceptRequest(webView, request("http://streetview.invalid/tile?x=1"));
        assertEquals(200, reply.getStatusCode());
        assertEquals("*", reply.getResponseHeaders().get("Access-Control-Allow-Origin"));
        // A null reply means the client does not intercept, so the WebView loads that URL itself.
        assertNull(client.shouldInterceptRequest(webView, request("http://elsewhere.invalid/a.js")));

        assertTrue(((ViewGroup) page.findViewById(R.id.adLinearLayout)).getChildCount() > 0);
        page.findViewById(R.id.iv_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void streetPagingAsksAFailedPageAgain() throws Exception {
        StreetListActivity.startMe(caller(), StreetListActivity.Map_GUONEI);
        Activity list = open(StreetListActivity.class, 20);
        // autoLoadMore returns true only when the layout accepts the request; page two adds one
        // row, making 21.
        assertTrue(refresh(list).autoLoadMore());
        waitFor(() -> count(list) == 21);
        assertEquals("武汉黄鹤楼", text(row(list, 20), R.id.tv_name));
        idleRefresh(list);
        // A refresh goes back to the first page of 20 rows.
        assertTrue(refresh(list).autoRefresh());
        waitFor(() -> count(list) == 20);
        failedLoadMore(list, "streetViews");
        assertTrue(refresh(list).autoLoadMore());
        // After a refused load-more the retry still gets the 21st row, so a failed page is asked
        // again rather than skipped.
        waitFor(() -> count(list) == 21);
    }

    @Test
    public void vrPagingAdvancesOnlyAfterANonEmptySuccess() throws Exception {
        VRListActivity.startMe(caller());
        Activity vr = open(VRListActivity.class, 6);
        // currentPage is private, so it is read by reflection.
        assertEquals(1, (int) ReflectionHelpers.getField(vr, "currentPage"));
        failedLoadMore(vr, "panoramas");
        assertTrue(refresh(vr).autoLoadMore());
        waitForToast("没有更多VR数据");
        // The refused load and the following empty page both leave currentPage at 1 and the list
        // at its 6 rows.
        assertEquals(1, (int) ReflectionHelpers.getField(vr, "currentPage"));
        assertEquals(6, count(vr));
    }

    @Test
    public void searchWhileARequestIsInFlightIsDropped() throws Exception {
        VRListActivity.startMe(caller());
        Activity vr = open(VRListActivity.class, 6);
        vr.findViewById(R.id.iv_search).performClick();
        search(vr, "黄山");
        // The second search is sent while the first is still running and is expected to be
        // dropped.
        search(vr, "九寨沟");
        waitFor(() -> count(vr) == 1);
        // The real sleep plus an idle give any late reply to the dropped search time to land
        // before the result is checked.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("黄山云海", text(row(vr, 0), R.id.tv_name));
        // Once nothing is in flight the same search goes through.
        search(vr, "九寨沟");
        waitFor(() -> "九寨沟五花海".equals(text(row(vr, 0), R.id.tv_name)));
    }

    @Test
    public void searchBarFiltersReportsNoMatchAndBackClosesItThenReloads() throws Exception {
        StreetListActivity.startMe(caller(), StreetListActivity.Map_GUONEI);
        Activity list = open(StreetListActivity.class, 20);
        list.findViewById(R.id.iv_search).performClick();
        assertEquals(View.VISIBLE, list.findViewById(R.id.search_layout).getVisibility());
        search(list, "西安");
        waitFor(() -> count(list) == 2);
        assertEquals("西安钟楼", text(row(list, 0), R.id.tv_name));
        // A search with no match shows a toast and empties the list instead of keeping the old
        // rows.
        search(list, "不存在");
        waitForToast("没有搜索到街景");
        assertEquals(0, count(list));

        list.findViewById(R.id.iv_search_back).performClick();
        assertEquals(View.GONE, list.findViewById(R.id.search_layout).getVisibility());
        // The search back button only hides the bar and reloads; it does not close the screen.
        assertFalse(list.isFinishing());
        waitFor(() -> count(list) == 20);
        list.onBackPressed();
        assertTrue(list.isFinishing());
    }

    @Test
    public void vipItemNeedsMapVrOrAPaidOrderUnlessNoPaymentIsNeeded() throws Exception {
        StreetListActivity.startMe(caller(), StreetListActivity.Map_GUONEI);
        Activity list = open(StreetListActivity.class, 20);
        row(list, 1).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipDialog && ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(list).getNextStartedActivity());
        ShadowDialog.getLatestDialog().dismiss();

        // With the need-pay flag set to false, the VIP row opens directly without any order.
        setConfigs(null);
        row(list, 1).performClick();
        assertTrue(next(BaiduStreetActivity.class).getStringExtra("url").endsWith("pid=stand-in-bpano-0002"));

        LoginInterface.registerLogin("streetvip", "pw7");
        waitFor(CacheUtils::isLogin);
        // The newly registered user's login data asks for payment again, so the order path below
        // is needed.
        assertTrue(CacheUtils.isNeedPay());
        HttpUtils.getInstance().getService(CommonApiService.class)
                .confirmOrder(new ConfirmOrderDto("vr_lifetime", PayTypeEnum.ALIPAY_APP, "", ""));
        // markPaid must accept the order number that confirmOrder just created.
        assertTrue(StartApp.server.markPaid(StartApp.server.lastOrderNo()));
        LoginInterface.resetLoginDate();
        // The test waits until the cached login state reports MAP_VR as usable before clicking
        // again.
        waitFor(() -> CacheUtils.canUse(FeatureEnum.MAP_VR));
        row(list, 1).performClick();
        next(BaiduStreetActivity.class);
    }

    @Test
    public void googleUrlCarriesPanoIdAndServerOnlyWhenPresent() throws Exception {
        StreetListActivity.startMe(caller(), StreetListActivity.Map_QUANQIU);
        Activity list = open(StreetListActivity.class, 6);
        // The default street-view host comes from publicConfig, so the test waits for it to load.
        waitFor(() -> AdConfig.publicConfig != null);
        setConfigs(null);
        row(list, 1).performClick();
        // Row 1 has a panorama id, and with no configured server the host from publicConfig is
        // used.
        assertEquals(GOOGLE + "-73.9855&latitude=40.758&panoId=stand-in-gpano-0002&server=streetview.invalid",
                next(WebViewActivity.class).getStringExtra("url"));
        setConfigs("http://pano.example/sv");
        row(list, 0).performClick();
        assertEquals(GOOGLE + "2.2945&latitude=48.8584&server=http%3A%2F%2Fpano.example%2Fsv",
                next(WebViewActivity.class).getStringExtra("url"));
        setConfigs(null);
        AdConfig.publicConfig = null;
        row(list, 0).performClick();
        // With no configured server and no publicConfig, only longitude and latitude remain.
        assertEquals(GOOGLE + "2.2945&latitude=48.8584", next(WebViewActivity.class).getStringExtra("url"));
    }

    /** Cached configs: no payment needed, and the street-view server when given. */
    private static void setConfigs(String streetViewServer) {
        // The map replaces all of the cached configs, so keys set before this call are dropped.
        Map<String, String> configs = new HashMap<>();
        configs.put(CacheUtils.CONFIG_NEED_PAY, "false");
        if (streetViewServer != null) {
            configs.put("mapvr_streetview_server", streetViewServer);
        }
        LoginVO vo = CacheUtils.getLoginData();
        vo.setConfigs(configs);
        CacheUtils.setLoginData(vo);
    }

    private static Activity caller() {
        // setup() runs the activity through create, start and resume, so it can start other
        // activities.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static Intent next(Class<? extends Activity> type) {
        // getNextStartedActivity removes the intent it returns, so each call consumes one launch;
        // if nothing was started, the null intent throws.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the activity just started and waits for its first page of rows. */
    private static Activity open(Class<? extends Activity> type, int rows) throws InterruptedException {
        // The activity is built from the intent that was actually started, so its extras are the
        // ones the caller set.
        Activity activity = Robolectric.buildActivity(type, next(type)).setup().get();
        waitFor(() -> count(activity) == rows);
        return activity;
    }

    private static int count(Activity list) {
        // This counts adapter items, not rows that are visible on screen.
        return ((RecyclerView) list.findViewById(R.id.recyclerview)).getAdapter().getItemCount();
    }

    private static SmartRefreshLayout refresh(Activity list) {
        return list.findViewById(R.id.refresh_layout);
    }

    /** A load-more the server refuses with its message; the list is then ready for the next one. */
    private static void failedLoadMore(Activity list, String path) throws InterruptedException {
        // The earlier load has to settle first, or the layout would refuse the new load-more.
        idleRefresh(list);
        // The "none/" prefix sends the request to a path the server does not know, so it replies
        // with the error message that the toast shows.
        serverPath("none/");
        assertTrue(refresh(list).autoLoadMore());
        waitForToast("未知接口: none/api/content/" + path);
        // The prefix is restored before the layout settles, so the caller's next load-more reaches
        // the real path.
        serverPath("");
        idleRefresh(list);
    }

    /** Lets a finished refresh or load-more settle, so the layout accepts the next one. */
    private static void idleRefresh(Activity list) throws InterruptedException {
        // RefreshState.None is the idle state in which autoRefresh and autoLoadMore are accepted
        // again.
        waitFor(() -> refresh(list).getState() == RefreshState.None);
    }

    private static View row(Activity list, int position) {
        RecyclerView grid = list.findViewById(R.id.recyclerview);
        View decor = list.getWindow().getDecorView();
        // Scrolling and laying out twice at a fixed 1080x1920 size lets the second pass place a
        // row that the first scroll only brought into range; findViewHolderForAdapterPosition
        // returns null for a row that has not been laid out.
        for (int i = 0; i < 2; i++) {
            grid.scrollToPosition(position);
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 1080, 1920);
        }
        // The click goes to item_layout inside the row, the view the test taps in each row.
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_layout);
    }

    private static void serverPath(String path) {
        // The prefix is inserted between the server port and the API path, so an empty path
        // restores the normal routes.
        System.setProperty("torlelia.server.url", "http://localhost:" + StartApp.server.port() + "/" + path);
    }

    private static String text(Object root, int id) {
        // Accepts an activity or a row view, so tests can read titles and row names with one
        // helper.
        View view = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private static void search(Activity list, String keyword) {
        ((TextView) list.findViewById(R.id.et_search)).setText(keyword);
        list.findViewById(R.id.btn_search).performClick();
    }

    private static WebResourceRequest request(String url) {
        // A GET request that has only a URL and no headers, which is all the interception checks
        // here need.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    /** ToastUtils shows its text in a view of its own (android.R.id.message). */
    private static void waitForToast(String text) throws InterruptedException {
        // The toast's text is read from its android.R.id.message view, and the wait continues
        // until the newest toast carries exactly this text.
        waitFor(() -> ShadowToast.getLatestToast() != null && text.equals(((TextView) ShadowToast.getLatestToast()
                .getView().findViewById(android.R.id.message)).getText().toString()));
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The loop runs at most 100 rounds; each one advances the main looper by 100 ms and sleeps
        // 20 ms in real time so the server threads can answer, about 2 s of real time in total.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // If the condition never held, this final check fails the test.
        assertTrue(condition.getAsBoolean());
    }
}

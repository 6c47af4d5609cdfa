/*
 * Robolectric tests, with native graphics so bitmaps and QR codes can be read, of the pages opened
 * from MineActivity's rows (privacy policy, share, feedback, about) and of ad behaviour on the
 * about screen. Pages are reached as a user reaches them, by clicking a row and building the
 * Activity from the started intent. Ad tests first load a config from the server's AdHandler on a
 * worker thread, then drive the paused main looper in short rounds until a banner or interstitial
 * appears; the @After step clears the config and the interstitial timestamp so tests stay
 * independent.
 */
package com.caltano.torlelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltano.torlelia.activity.AboutOurActivity;
import com.caltano.torlelia.activity.MineActivity;
import com.caltano.torlelia.activity.PrivacyPolicyActivity;
import com.caltano.torlelia.activity.ShareAppActivity;
import com.caltano.torlelia.activity.SuggestionActivity;
import com.caltano.torlelia.activity.WelcomeActivity;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.torlelia.ad.AdManager;
import com.torlelia.ad.config.AdConfig;
import com.torlelia.ad.interfaceimpl.SelfBannerView;
import com.torlelia.net.net.CacheUtils;
import com.torlelia.net.net.common.vo.LoginVO;
import com.xgyykjyd.xysdgqjjyd.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.AdHandler;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PagesAndAdsTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StartApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StartApp.stopServer();
    }

    @After
    public void resetAds() {
        // A null config returns AdHandler to its default answer, and zeroing lastInterstitialTime
        // lifts the interstitial throttle for the next test.
        AdHandler.setConfig(null);
        AdManager.lastInterstitialTime = 0;
    }

    // From MineActivity's row: title, asset URL, bridge values, link rule, back.
    @Test
    public void privacyPageLoadsAssetWithBridge() {
        PrivacyPolicyActivity page = openFromMine(R.id.rlPrivacy, PrivacyPolicyActivity.class);
        assertEquals("隐私政策", title(page));
        // find descends from the binding's webView view and takes the first WebView under it, that
        // view itself included.
        WebView web = find(page.viewBinding.webView, WebView.class);
        assertEquals("file:///android_asset/privacy.html", shadowOf(web).getLastLoadedUrl());
        PrivacyPolicyActivity.AppInfoBridge bridge =
                (PrivacyPolicyActivity.AppInfoBridge) shadowOf(web).getJavascriptInterface("DuanZiObject");
        assertEquals(page.getString(R.string.app_name), bridge.getAppName());
        assertEquals("Caltano Software", bridge.getCompany());
        assertEquals("YOUR_KEFU_QQ", bridge.getKefuQQ());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Web links stay in the WebView (false), while a tel: link is taken over by the client
        // (true).
        assertFalse(client.shouldOverrideUrlLoading(web, request("https://example.com/terms")));
        assertTrue(client.shouldOverrideUrlLoading(web, request("tel:10086")));
        // Clicking the toolbar's first ImageButton finishes the page.
        find(page.findViewById(R.id.toolbar), ImageButton.class).performClick();
        assertTrue(page.isFinishing());
    }

    // From the privacy dialog's link on the first start.
    @Test
    public void privacyDialogLinkOpensUserAgreement() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // On a first start WelcomeActivity shows a privacy dialog whose user-agreement link opens
        // the same page class with the agreement asset.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvUserAgreement).performClick();
        PrivacyPolicyActivity page = Robolectric.buildActivity(PrivacyPolicyActivity.class,
                shadowOf(welcome).getNextStartedActivity()).setup().get();
        assertEquals("用户协议", title(page));
        WebView web = find(page.viewBinding.webView, WebView.class);
        assertEquals("file:///android_asset/user_agreement.html", shadowOf(web).getLastLoadedUrl());
    }

    // No download URL configured -> the QR code holds the app name, the share text no link.
    @Test
    public void shareShowsQrCodeAndSharesText() throws Exception {
        ShareAppActivity share = openFromMine(R.id.rlShareApp, ShareAppActivity.class);
        String appName = share.getString(R.string.app_name);
        // decodeQr also checks that the bitmap is a 120 dp square.
        assertEquals(appName, decodeQr(share.findViewById(R.id.imageView)));
        String text = sharedText(share);
        assertTrue(text, text.contains(appName) && text.contains(share.getPackageName()));
        // Without a configured URL the text holds the app name and package name but no http link.
        assertFalse(text, text.contains("http"));
    }

    // With app_download_url among the configs: the code and the text carry the link.
    @Test
    public void shareCarriesConfiguredDownloadUrl() throws Exception {
        LoginVO login = CacheUtils.getLoginData();
        Map<String, String> configs = Collections.singletonMap("app_download_url", "https://example.com/app.apk");
        // The config is placed on the cached login data before the page opens, and an empty
        // LoginVO replaces it at the end so other tests see no URL.
        login.setConfigs(configs);
        CacheUtils.setLoginData(login);
        ShareAppActivity share = openFromMine(R.id.rlShareApp, ShareAppActivity.class);
        assertEquals("https://example.com/app.apk", decodeQr(share.findViewById(R.id.imageView)));
        assertTrue(sharedText(share).contains("https://example.com/app.apk"));
        CacheUtils.setLoginData(new LoginVO());
    }

    // The three errors in order, then the 2 s progress, the toast and the close.
    @Test
    public void feedbackChecksFormThenReportsSuccess() {
        SuggestionActivity form = openFromMine(R.id.rlSuggestion, SuggestionActivity.class);
        View commit = form.findViewById(R.id.btCommit);
        TextView phone = form.findViewById(R.id.etPhone);
        TextView remark = form.findViewById(R.id.etRemark);
        // Each click shows the next failing check in a snackbar: empty phone, malformed phone,
        // empty content.
        commit.performClick();
        assertEquals("请输入手机号码", snackbarText(form));
        phone.setText("abc");
        commit.performClick();
        assertEquals("请输入正确的手机号码", snackbarText(form));
        phone.setText("13800138000");
        commit.performClick();
        assertEquals("请输入反馈内容", snackbarText(form));
        remark.setText("地图很好用");
        commit.performClick();
        // A valid form shows a progress dialog instead of closing at once.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(form.isFinishing());
        // Advancing the looper 2.1 s passes the 2 s delay, after which the success toast appears
        // and the form finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("提交成功，谢谢您的反馈！", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
    }

    // Title, app name, fixed version and the icon (through Glide with CornerRadiusTransform).
    @Test
    public void aboutShowsNameVersionAndIcon() throws Exception {
        AboutOurActivity about = openFromMine(R.id.rlAbout, AboutOurActivity.class);
        assertEquals("关于我们", title(about));
        assertEquals(about.getString(R.string.app_name), ((TextView) about.findViewById(R.id.tvAppName)).getText().toString());
        assertEquals("v2021.08.19", ((TextView) about.findViewById(R.id.tvAppVersion)).getText().toString());
        ImageView icon = about.findViewById(R.id.ivIcon);
        // The icon arrives asynchronously through Glide, so the test polls until a BitmapDrawable
        // is set.
        assertTrue("icon loaded", runUntil(() -> icon.getDrawable() instanceof BitmapDrawable));
    }

    // Ads switched off: the slot stays empty, no interstitial is tried, destroy is quiet.
    @Test
    public void adsSwitchedOffLeaveSlotEmpty() throws Exception {
        // An empty config object leaves all ads off, so after a second of looper time the slot has
        // no child, no interstitial time is recorded and no dialog was shown.
        loadAdConfig("{}");
        ActivityController<AboutOurActivity> about = Robolectric.buildActivity(AboutOurActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, ((LinearLayout) about.get().findViewById(R.id.adLinearLayout)).getChildCount());
        assertEquals(0, AdManager.lastInterstitialTime);
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        // Walking the lifecycle down to destroy checks that tearing down with no ads throws
        // nothing.
        about.pause().stop().destroy();
    }

    // The stand-in's GDT answers no ad: the banner falls back to the self banner (one self ad
    // served), and the failed interstitial clears its throttle.
    @Test
    public void gdtNoAdFallsBackToSelfBanner() throws Exception {
        // null keeps the server's default config, whose banner source answers no ad.
        loadAdConfig(null);
        ActivityController<AboutOurActivity> about = Robolectric.buildActivity(AboutOurActivity.class).setup();
        LinearLayout slot = about.get().findViewById(R.id.adLinearLayout);
        assertTrue("self banner shown", runUntil(() -> slot.getChildCount() == 1
                && slot.getChildAt(0) instanceof SelfBannerView && slot.getChildAt(0).getVisibility() == View.VISIBLE));
        // The failed interstitial leaves lastInterstitialTime at 0, so it can be tried again at
        // once.
        assertEquals(0, AdManager.lastInterstitialTime);
        about.pause().stop().destroy();
    }

    // Interstitial (self type): shown on the first resume, not again within 120 s, again after.
    @Test
    public void interstitialIsThrottled() throws Exception {
        // cpEnabled with cpType self shows the interstitial as a dialog, so shown dialogs can be
        // counted.
        loadAdConfig("{\"cpEnabled\":true,\"cpType\":\"self\"}");
        ActivityController<AboutOurActivity> about = Robolectric.buildActivity(AboutOurActivity.class).setup();
        assertTrue("interstitial shown", runUntil(() -> ShadowDialog.getShownDialogs().size() == 1));
        long first = AdManager.lastInterstitialTime;
        assertTrue(first > 0);
        about.pause().resume();
        // Ten rounds of a never-true condition let about a second of looper time pass without a
        // second interstitial.
        runUntil(() -> false, 10);
        assertEquals(first, AdManager.lastInterstitialTime);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // Moving the last time back 121 s puts it beyond the 120 s window, so the next resume
        // shows the interstitial again.
        AdManager.lastInterstitialTime = first - 121000;
        about.pause().resume();
        assertTrue("shown again", runUntil(() -> ShadowDialog.getShownDialogs().size() == 2));
        about.pause().stop().destroy();
    }

    /**
     * Asserts that the row started the expected class before building that Activity from the same
     * intent.
     */
    private static <T extends Activity> T openFromMine(int row, Class<T> type) {
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        mine.findViewById(row).performClick();
        Intent next = shadowOf(mine).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Fetches the ad config the way the splash screen does (worker thread); null = stand-in default. */
    private static void loadAdConfig(String json) throws InterruptedException {
        AdHandler.setConfig(json);
        // AdConfig.init runs on a worker thread as on the splash screen; join waits for it, and
        // idle then runs whatever it posted to the main looper.
        Thread init = new Thread(() -> AdConfig.init(RuntimeEnvironment.getApplication()));
        init.start();
        init.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        return runUntil(done, 100);
    }

    /**
     * Each round advances the main looper 100 ms, checks, then sleeps 30 ms of real time for
     * worker threads; 100 rounds give 10 s of looper time. It returns false instead of failing so
     * callers choose the assertion.
     */
    private static boolean runUntil(BooleanSupplier done, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(30);
        }
        return false;
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString();
    }

    private static String decodeQr(ImageView view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // The bitmap must be a 120 dp square, e.g. 120 px at density 1 or 360 px at density 3.
        assertEquals(Math.round(120 * view.getResources().getDisplayMetrics().density), bitmap.getWidth());
        assertEquals(bitmap.getWidth(), bitmap.getHeight());
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // ZXing reads the ARGB pixel array; HybridBinarizer turns it black and white before
        // QRCodeReader extracts the text.
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    private static String sharedText(Activity share) {
        share.findViewById(R.id.btShare).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share goes through a chooser whose EXTRA_INTENT is the ACTION_SEND intent carrying
        // the text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    private static String snackbarText(Activity activity) {
        // idle lets the snackbar's posted show run first; the last SnackbarContentLayout in tree
        // order is taken as the newest message.
        shadowOf(Looper.getMainLooper()).idle();
        SnackbarContentLayout last = null;
        for (SnackbarContentLayout bar : findAll(activity.getWindow().getDecorView(), SnackbarContentLayout.class)) {
            last = bar;
        }
        assertNotNull("snackbar shown", last);
        return last.getMessageView().getText().toString();
    }

    private static WebResourceRequest request(String url) {
        // Minimal request for shouldOverrideUrlLoading: only the URL varies, the rest describes a
        // user-started GET in the main frame.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    private static <T extends View> T find(View root, Class<T> type) {
        java.util.List<T> all = findAll(root, type);
        // Fails the test when no view of the type exists under root.
        assertFalse(type.getSimpleName() + " in view", all.isEmpty());
        return all.get(0);
    }

    private static <T extends View> java.util.List<T> findAll(View root, Class<T> type) {
        java.util.List<T> found = new java.util.ArrayList<>();
        // Pre-order walk: the root comes before its children, so find returns the topmost match.
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(findAll(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}

/*
 * Drives the VIP purchase flow in Robolectric against the HTTP server that StartApp runs for the
 * class, and checks that VIP is granted only once that server reports the order PAID. Screens open
 * through start, which records each controller so closeAndLogout can destroy them and log out
 * after every test. placeOrder, successDialog and orderStatus read outcomes from the server,
 * toasts and dialogs. Replies arrive off the main thread, so runUntil and idle alternate between
 * advancing the main looper and sleeping in real time until a condition holds or time runs out.
 */
package com.caltano.torlelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltano.torlelia.activity.MineActivity;
import com.caltano.torlelia.activity.PayVipActivity;
import com.caltano.torlelia.dialog.CommonDialog;
import com.caltano.torlelia.dialog.LoginDialog;
import com.caltano.torlelia.dialog.VipDialog;
import com.google.gson.Gson;
import com.kelin.banner.view.BannerView;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.torlelia.net.net.CacheUtils;
import com.torlelia.net.net.HttpUtils;
import com.torlelia.net.net.InterfaceManager.LoginInterface;
import com.torlelia.net.net.common.CommonApiService;
import com.torlelia.net.net.common.dto.OrderStatusDto;
import com.torlelia.net.net.common.vo.LoginVO;
import com.torlelia.net.net.common.vo.UserFeatureVO;
import com.torlelia.net.net.constants.FeatureEnum;
import com.torlelia.net.net.constants.PayStatusEnum;
import com.torlelia.net.net.event.PayEvent;
import com.xgyykjyd.xysdgqjjyd.R;
import com.xgyykjyd.xysdgqjjyd.wxapi.WXPayEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Buying VIP, granted only after the stand-in server says the order is PAID. */
@RunWith(RobolectricTestRunner.class)
public class PayVipTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // One server serves every test in the class, which is why placeOrder compares against the
        // previous last order number instead of expecting none.
        StartApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StartApp.stopServer();
    }

    /**
     * Every controller created through start goes here, so closeAndLogout can tear each one down
     * after the test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeAndLogout() {
        for (ActivityController<?> controller : opened) {
            controller.destroy(); // unregisters the screens from the shared EventBus
        }
        // Clears the login this test registered, so the next test starts logged out unless it
        // registers again.
        CacheUtils.exitLogin();
    }

    @Test
    public void alipayPurchaseGrantsVipOnlyWhenTheServerSaysPaid() throws Exception {
        // Registration answers asynchronously, so the test waits until the cache reports a login
        // before it opens any screen.
        LoginInterface.registerLogin("buyer", "pw123");
        runUntil(CacheUtils::isLogin);
        MineActivity mine = start(MineActivity.class, null);
        mine.findViewById(R.id.btGoPay).performClick();
        // The intent MineActivity started when its pay button was tapped; openPayScreen checks
        // that it targets the pay screen and waits for the four products.
        PayVipActivity pay = openPayScreen(shadowOf(mine).getNextStartedActivity());
        // A new user has no VIP feature, so no CommonDialog warning appears;
        // userWhoIsAlreadyVipIsWarned covers the opposite case.
        assertFalse("no VIP warning for a new user", ShadowDialog.getLatestDialog() instanceof CommonDialog);
        // With no payment configs in the login data, Alipay is the checked method, matching the
        // first case in payMethodsFollowConfigsAndWechatInstall.
        assertTrue(((CheckBox) pay.findViewById(R.id.cbAliy)).isChecked());

        String orderNo = placeOrder(pay); // the Alipay client reports no success here
        EventBus.getDefault().post(new PayEvent(true, orderNo, "支付成功")); // the client's word alone
        // After 1.5 s of polling the server still reports PENDING, so the screen shows no success
        // dialog and MAP_VR stays locked.
        idle(1500);
        assertNull(successDialog());
        assertEquals(PayStatusEnum.PENDING, orderStatus(orderNo));
        assertFalse(CacheUtils.canUse(FeatureEnum.MAP_VR));
        // A freshly built MineActivity reads the cached login, so the ordinary-user label shows
        // that the client's claim did not upgrade the account.
        mine = start(MineActivity.class, null);
        assertEquals("普通用户", ((TextView) mine.findViewById(R.id.tvUserType)).getText().toString());

        // markPaid returns true for an order it knows; the pay screen's polling then sees PAID,
        // shows the success dialog and unlocks MAP_VR.
        assertTrue(StartApp.server.markPaid(orderNo));
        runUntil(() -> successDialog() != null);
        AlertDialog done = successDialog();
        assertTrue(CacheUtils.canUse(FeatureEnum.MAP_VR));
        // Confirming the success dialog ends the pay screen with RESULT_OK, which is how the
        // screen that opened it learns of the purchase.
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void payMethodsFollowConfigsAndWechatInstall() throws Exception {
        // Arguments are wxappId, disableAlipay, then the expected visibility of the WeChat and
        // Alipay rows and whether each is checked. An empty wxappId hides WeChat.
        assertMethods("", false, View.GONE, View.VISIBLE, false, true);
        assertMethods("wxstand", false, View.GONE, View.VISIBLE, false, true); // WeChat not installed
        // Disabling Alipay while WeChat is unavailable still leaves Alipay shown and checked.
        assertMethods("", true, View.GONE, View.VISIBLE, false, true); // never without a method
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature(wechatSignature())};
        // Registers a com.tencent.mm package carrying the signature the WeChat SDK checks, so the
        // SDK reports WeChat as installed from here on.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        assertMethods("", false, View.GONE, View.VISIBLE, false, true);
        // With WeChat available and Alipay disabled, only WeChat is shown, and it is the checked
        // method.
        assertMethods("wxstand", true, View.VISIBLE, View.GONE, true, false);
        // With both methods available, WeChat is checked first; the taps that follow show the two
        // checkboxes switch exclusively.
        PayVipActivity pay = assertMethods("wxstand", false, View.VISIBLE, View.VISIBLE, true, false);
        pay.findViewById(R.id.llAliy).performClick();
        assertFalse(((CheckBox) pay.findViewById(R.id.cbWechat)).isChecked());
        assertTrue(((CheckBox) pay.findViewById(R.id.cbAliy)).isChecked());
        pay.findViewById(R.id.llWechat).performClick();
        assertTrue(((CheckBox) pay.findViewById(R.id.cbWechat)).isChecked());
        assertFalse(((CheckBox) pay.findViewById(R.id.cbAliy)).isChecked());
    }

    @Test
    public void loggedOutUserLogsInFirstThenSeesAmountTimeOrLifetimeProducts() throws Exception {
        LoginInterface.registerLogin("returning", "pw123");
        runUntil(CacheUtils::isLogin);
        // Logging out after registering leaves an existing account and a logged-out user, so the
        // VIP tap must ask for a login.
        CacheUtils.exitLogin();
        MineActivity mine = start(MineActivity.class, null);
        // While logged out, tapping the VIP area opens a LoginDialog instead of starting the pay
        // screen.
        mine.findViewById(R.id.vipContainer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login instanceof LoginDialog && login.isShowing());
        ((TextView) login.findViewById(R.id.etPhone)).setText("returning");
        ((TextView) login.findViewById(R.id.etName)).setText("pw123");
        // Login succeeds asynchronously, and only then does MineActivity start the pay screen, so
        // the test waits for that start.
        login.findViewById(R.id.tvLogin).performClick();
        PayVipActivity pay = openPayScreen(StartApp.runUntilStarted(mine, 100));
        // The banner on the pay screen has three pages.
        assertEquals(3, ((BannerView) pay.findViewById(R.id.viewPager)).getAdapter().getCount());
        RecyclerView list = pay.findViewById(R.id.recyclerView);
        // Four products, in server order; only the last (lifetime) one starts out selected and
        // marked hot.
        String[] texts = {"10次", "30天", "12个月", "终身"};
        for (int i = 0; i < texts.length; i++) {
            View row = list.getChildAt(i);
            assertEquals(texts[i], ((TextView) row.findViewById(R.id.tv_product_features)).getText().toString());
            assertEquals(i == 3, row.findViewById(R.id.ll_product_wrapper).isSelected());
            assertEquals(i == 3, row.findViewById(R.id.ivHot).getVisibility() == View.VISIBLE);
        }
        // Tapping the first row moves the single selection to it and clears it from the lifetime
        // row.
        list.getChildAt(0).performClick();
        idle(200);
        assertTrue(list.getChildAt(0).findViewById(R.id.ll_product_wrapper).isSelected());
        assertFalse(list.getChildAt(3).findViewById(R.id.ll_product_wrapper).isSelected());
    }

    @Test
    public void closedAndRefundedOrdersEndWithTheirMessage() throws Exception {
        LoginInterface.registerLogin("refunded", "pw123");
        runUntil(CacheUtils::isLogin);
        MineActivity host = start(MineActivity.class, null);
        // The VipDialog card is a second entry into the same pay screen.
        new VipDialog(host).findViewById(R.id.cardGoVip).performClick();
        PayVipActivity pay = openPayScreen(shadowOf(host).getNextStartedActivity());
        String closed = placeOrder(pay);
        // The server closes the order before the client claims success, so checking with the
        // server ends in the closed-order toast.
        StartApp.server.closeOrder(closed);
        EventBus.getDefault().post(new PayEvent(true, closed, "支付成功"));
        runUntil(() -> "交易已关闭".equals(ShadowToast.getTextOfLatestToast()));

        // The second order is paid and then refunded. It is reported through the WeChat entry
        // activity: errCode 0 and extData carrying the order number send it down the same server
        // check.
        String refunded = placeOrder(pay);
        StartApp.server.markPaid(refunded);
        StartApp.server.refundOrder(refunded);
        PayResp resp = new PayResp();
        resp.errCode = 0;
        resp.extData = refunded;
        start(WXPayEntryActivity.class, null).onResp(resp);
        runUntil(() -> "已退款".equals(ShadowToast.getTextOfLatestToast()));
        // A refunded order grants nothing and shows no success dialog.
        assertFalse(CacheUtils.canUse(FeatureEnum.MAP_VR));
        assertNull(successDialog());

        // The third order is left pending, and its page is destroyed by hand before payment, to
        // show that polling stops with the page.
        String left = placeOrder(pay);
        EventBus.getDefault().post(new PayEvent(true, left, "支付成功"));
        idle(500);
        // The controller is looked up and removed from opened, so closeAndLogout does not destroy
        // the page a second time.
        ActivityController<?> page = opened.stream().filter(c -> c.get() == pay).findFirst().get();
        page.pause().stop().destroy();
        opened.remove(page);
        idle(500);
        StartApp.server.markPaid(left);
        // Four seconds after the order turns PAID, MAP_VR is still locked, because nothing is
        // polling any more.
        idle(4000);
        assertFalse("polling ended with the page", CacheUtils.canUse(FeatureEnum.MAP_VR));
    }

    @Test
    public void failedProductListOffersRetry() throws Exception {
        String url = System.getProperty("torlelia.server.url");
        // The server URL property is pointed at port 9, so loading the products fails; the finally
        // block restores it so the retry and later tests reach the server.
        System.setProperty("torlelia.server.url", "http://localhost:9/"); // nothing listens there
        PayVipActivity pay;
        try {
            pay = start(PayVipActivity.class, null);
            // ProgressDialog is a subclass of AlertDialog, so the loading spinner is excluded
            // while waiting for the error dialog.
            runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        } finally {
            System.setProperty("torlelia.server.url", url);
        }
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("初始化数据失败，请重试！", shadowOf(retry).getMessage().toString());
        // The retry runs after the URL has been restored, so it loads all four products.
        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        RecyclerView list = pay.findViewById(R.id.recyclerView);
        runUntil(() -> list.getChildCount() == 4);
    }

    @Test
    public void userWhoIsAlreadyVipIsWarned() throws Exception {
        LoginVO login = CacheUtils.getLoginData();
        // Gson needs a TypeToken to build a generic List; the parsed list gives the cached user
        // the MAP_VR feature before the pay screen opens.
        List<UserFeatureVO> lifetime = new Gson().fromJson("[{\"feature\":\"MAP_VR\"}]",
                new TypeToken<List<UserFeatureVO>>() { }.getType());
        login.setUserFeatures(lifetime);
        CacheUtils.setLoginData(login);
        start(PayVipActivity.class, null);
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertEquals("当前已是VIP，请谨慎购买。", ((TextView) warning.findViewById(R.id.text1)).getText().toString());
    }

    /**
     * setup() takes the activity through create, start and resume; the controller is kept for
     * teardown.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Starts the pay screen with the intent an entry sent and waits for the stand-in's products. */
    private PayVipActivity openPayScreen(Intent intent) throws InterruptedException {
        assertEquals(PayVipActivity.class.getName(), intent.getComponent().getClassName());
        PayVipActivity pay = start(PayVipActivity.class, intent);
        RecyclerView list = pay.findViewById(R.id.recyclerView);
        runUntil(() -> list.getChildCount() == 4);
        return pay;
    }

    /** Taps pay and waits until the stand-in confirmed a new order and the Alipay client answered. */
    private static String placeOrder(PayVipActivity pay) throws InterruptedException {
        // Waiting for a last order number different from the previous one makes sure the order is
        // new. Resetting toasts means the toast the test waits for comes from this tap's Alipay
        // answer.
        String previous = StartApp.server.lastOrderNo();
        ShadowToast.reset();
        pay.findViewById(R.id.btPay).performClick();
        runUntil(() -> StartApp.server.lastOrderNo() != null && !StartApp.server.lastOrderNo().equals(previous)
                && ShadowToast.getTextOfLatestToast() != null);
        return StartApp.server.lastOrderNo();
    }

    private PayVipActivity assertMethods(String wxappId, boolean disableAlipay, int wechat, int alipay,
                                                boolean wechatChecked, boolean alipayChecked) {
        // Rewrites the cached login configs and then opens a new pay screen, because the screen
        // reads the methods when it is created.
        LoginVO login = CacheUtils.getLoginData();
        Map<String, String> configs = new HashMap<>();
        configs.put("wxappId", wxappId);
        configs.put("disableAlipay", String.valueOf(disableAlipay));
        login.setConfigs(configs);
        CacheUtils.setLoginData(login);
        PayVipActivity pay = start(PayVipActivity.class, null);
        // Used as the assertion message, for example "wxstand/true", so a failure names the
        // combination.
        String combo = wxappId + "/" + disableAlipay;
        assertEquals(combo, wechat, pay.findViewById(R.id.llWechat).getVisibility());
        assertEquals(combo, alipay, pay.findViewById(R.id.llAliy).getVisibility());
        assertEquals(combo, wechatChecked, ((CheckBox) pay.findViewById(R.id.cbWechat)).isChecked());
        assertEquals(combo, alipayChecked, ((CheckBox) pay.findViewById(R.id.cbAliy)).isChecked());
        return pay;
    }

    /** The WeChat app signature the served WeChat SDK accepts, read from the SDK's own class. */
    private static String wechatSignature() throws Exception {
        // Reads the SDK's compiled class as bytes; ISO_8859_1 maps each byte to one char, so the
        // regex can scan binary data.
        try (InputStream in = IWXAPI.class.getResourceAsStream("WXApiImplComm.class")) {
            // Matches a lowercase hex run that starts with the fixed prefix and has at least 100
            // more hex digits; the first match is taken as the signature.
            Matcher m = Pattern.compile("308202[0-9a-f]{100,}").matcher(
                    new String(in.readAllBytes(), StandardCharsets.ISO_8859_1));
            assertTrue(m.find());
            return m.group();
        }
    }

    /**
     * Returns the latest alert dialog only when it is not a ProgressDialog and its message is
     * exactly the payment-success text; String.valueOf turns a null message into "null", which
     * fails the check.
     */
    private static AlertDialog successDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        boolean success = dialog != null && !(dialog instanceof ProgressDialog)
                && "支付成功".equals(String.valueOf(shadowOf(dialog).getMessage()));
        return success ? dialog : null;
    }

    /**
     * Asks the server directly, independent of any screen, so the status can be checked while the
     * pay screen is still polling.
     */
    private static PayStatusEnum orderStatus(String orderNo) {
        return HttpUtils.getInstance().getService(CommonApiService.class)
                .orderStatus(new OrderStatusDto(orderNo)).getData().getPayStatus();
    }

    /**
     * Each 100 ms step advances the looper by 100 ms and sleeps 100 ms, so idle(1500) makes 15
     * steps.
     */
    private static void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    /**
     * Up to 150 rounds, each advancing 100 ms of looper time and sleeping 30 ms, so about 15 s of
     * looper time and 4.5 s of real time; the final assert fails the test if the condition never
     * holds.
     */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
        assertTrue("condition reached in time", done.getAsBoolean());
    }
}

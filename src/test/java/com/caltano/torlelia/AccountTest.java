/*
 * Robolectric tests of the account flows: login, registration, the user centre, log-out, account
 * deletion and silent re-login after an expired token, run against the local server StartApp
 * starts once per class. Each test registers a fresh user through LoginInterface and waits for the
 * RegisterLoginEvent or AutoLoginEvent collected by Events, driving the main looper while
 * background calls finish. Before and after each test, Activities and Dialogs left on the shared
 * default EventBus are unregistered and the login is cleared, so no other test's screens answer
 * events or keep a user logged in.
 */
package com.caltano.torlelia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.caltano.torlelia.activity.MainActivity;
import com.caltano.torlelia.activity.MineActivity;
import com.caltano.torlelia.activity.PayVipActivity;
import com.caltano.torlelia.dialog.LoginDialog;
import com.caltano.torlelia.dialog.LogoutDialog;
import com.caltano.torlelia.dialog.RegisterDialog;
import com.google.gson.Gson;
import com.torlelia.net.net.CacheUtils;
import com.torlelia.net.net.HttpUtils;
import com.torlelia.net.net.InterfaceManager.LoginInterface;
import com.torlelia.net.net.common.CommonApiService;
import com.torlelia.net.net.common.dto.ConfirmOrderDto;
import com.torlelia.net.net.common.vo.LoginVO;
import com.torlelia.net.net.constants.FeatureEnum;
import com.torlelia.net.net.constants.PayTypeEnum;
import com.torlelia.net.net.event.AutoLoginEvent;
import com.torlelia.net.net.event.RegisterLoginEvent;
import com.torlelia.net.net.event.TokenEvent;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** Login against the stand-in, the user centre and silent re-login. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Subscriber recording every login and registration result in arrival order; copy-on-write
     * lists let the test thread read while EventBus adds from the posting thread.
     */
    public static class Events {
        final List<AutoLoginEvent> logins = new CopyOnWriteArrayList<>();
        final List<RegisterLoginEvent> registers = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(AutoLoginEvent e) {
            logins.add(e);
        }

        @Subscribe
        public void on(RegisterLoginEvent e) {
            registers.add(e);
        }
    }

    /**
     * One collector per test instance; JUnit builds a new instance for each test, so both lists
     * start empty every time.
     */
    private final Events events = new Events();

    @BeforeClass
    public static void startServer() throws Exception {
        StartApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StartApp.stopServer();
    }

    @Before
    public void listen() throws Exception {
        // Stale screens are cleared before registering so leftovers from other test classes cannot
        // react to this test's events.
        dropScreens();
        EventBus.getDefault().register(events);
    }

    @After
    public void reset() throws Exception {
        EventBus.getDefault().unregister(events);
        dropScreens();
        // exitLogin runs last so the next test starts logged out.
        CacheUtils.exitLogin();
    }

    /** Screens other tests left on the static EventBus would answer our events. */
    static void dropScreens() throws Exception {
        // EventBus offers no public list of subscribers, so its private typesBySubscriber map is
        // read by reflection; its keys are the registered objects.
        Field field = EventBus.class.getDeclaredField("typesBySubscriber");
        field.setAccessible(true);
        // The keys are copied first because unregister removes entries from the same map.
        for (Object stale : new ArrayList<>(((Map<?, ?>) field.get(EventBus.getDefault())).keySet())) {
            if (stale instanceof Activity || stale instanceof Dialog) {
                EventBus.getDefault().unregister(stale);
            }
        }
    }

    /**
     * Polls up to 250 rounds, each advancing the paused main looper by 20 ms and sleeping 20 ms of
     * real time for worker threads, about 5 s in all; the final idle runs posted work, and the
     * assertion fails if the condition still does not hold.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    void registered(String user, String password) throws InterruptedException {
        // The list size before the call marks which event belongs to this registration, since
        // earlier ones may remain in the list.
        int before = events.registers.size();
        LoginInterface.registerLogin(user, password);
        waitFor(() -> events.registers.size() > before);
        // A successful registration also leaves the user logged in, which the tests rely on after
        // this helper.
        assertTrue(events.registers.get(before).isSuccess());
    }

    static MineActivity mine() {
        return Robolectric.buildActivity(MineActivity.class).setup().get();
    }

    static Dialog dialog() {
        // The most recently shown dialog, used right after a click that should open one.
        return ShadowDialog.getLatestDialog();
    }

    static void type(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The latest toast; a ToastUtils one has its text in its own view. */
    static boolean toast(String text) {
        // Matches either the text Robolectric recorded for the last toast or, for a toast built
        // with a custom view, any TextView inside that view.
        return text.equals(ShadowToast.getTextOfLatestToast())
                || ShadowToast.getLatestToast() != null && hasText(ShadowToast.getLatestToast().getView(), text);
    }

    static boolean hasText(View view, String text) {
        boolean found = view instanceof TextView && text.equals(((TextView) view).getText().toString());
        // Depth-first search that stops at the first match; a view that is not a group only checks
        // itself.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount() && !found; i++) {
            found = hasText(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    // LoginInterface.Login against the stand-in.
    @Test
    public void loginThroughStandIn() throws Exception {
        // registered leaves amy logged in, so exitLogin is needed to test Login from a logged-out
        // state.
        registered("amy", "secret");
        CacheUtils.exitLogin();
        LoginInterface.Login("amy", "secret");
        waitFor(() -> events.logins.size() == 1);
        assertTrue(events.logins.get(0).isSuccess());
        assertTrue(CacheUtils.isLogin());
        assertEquals("amy", CacheUtils.getLoginData().getUserName());
        assertEquals("amy", CacheUtils.getUserPassword().getUserName());

        // A failed login with a wrong password also ends the earlier login, as the isLogin check
        // shows.
        LoginInterface.Login("amy", "wrong");
        waitFor(() -> events.logins.size() == 2);
        assertFalse(events.logins.get(1).isSuccess());
        assertEquals("密码错误", events.logins.get(1).getMsg());
        assertFalse(CacheUtils.isLogin());
    }

    // The home screen's "me" button opens the centre: logged out, normal user, VIP.
    @Test
    public void userCentre() throws Exception {
        // Opens the centre the way a user does: click on MainActivity, then build MineActivity
        // from the started intent.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.ivMe).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        ActivityController<MineActivity> controller = Robolectric.buildActivity(MineActivity.class, intent).setup();
        MineActivity mine = controller.get();
        assertEquals("欢迎，你还未登录", text(mine, R.id.tvUserName));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.btLogin).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.vipContainer).getVisibility());

        registered("ben", "pw1");
        // Cycling pause and resume makes the screen show the new login state that the following
        // asserts expect.
        controller.pause().resume();
        assertEquals("ben", text(mine, R.id.tvUserName));
        assertEquals(View.GONE, mine.findViewById(R.id.btLogin).getVisibility());
        assertEquals("普通用户", text(mine, R.id.tvUserType));
        TextView type = mine.findViewById(R.id.tvUserType);
        assertEquals(ContextCompat.getColor(mine, R.color.text_gray), type.getCurrentTextColor());

        // Features come only from an order the stand-in was told is paid.
        HttpUtils.getInstance().getService(CommonApiService.class)
                .confirmOrder(new ConfirmOrderDto("vr_lifetime", PayTypeEnum.ALIPAY_APP, "", ""));
        // With an order created but not yet paid, reloading the login data must still not grant
        // MAP_VR; the 300 ms sleep gives the reload time to finish.
        LoginInterface.resetLoginDate();
        Thread.sleep(300);
        assertFalse(CacheUtils.canUse(FeatureEnum.MAP_VR));
        // Marking the latest order paid on the server and reloading again is what grants MAP_VR.
        StartApp.server.markPaid(StartApp.server.lastOrderNo());
        LoginInterface.resetLoginDate();
        waitFor(() -> CacheUtils.canUse(FeatureEnum.MAP_VR));
        controller.pause().resume();
        assertEquals("VIP用户", text(mine, R.id.tvUserType));
        assertEquals(ContextCompat.getColor(mine, R.color.yellow), type.getCurrentTextColor());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ivVipIcon).getVisibility());
        main.destroy();
    }

    // Login button -> LoginDialog; a wrong password stays, the right one refreshes the centre.
    @Test
    public void login() throws Exception {
        registered("cat", "pw2");
        CacheUtils.exitLogin();
        MineActivity mine = mine();
        mine.findViewById(R.id.btLogin).performClick();
        Dialog dialog = dialog();
        assertTrue(dialog instanceof LoginDialog);
        // The dialog takes the user name in etPhone and the password in etName.
        type(dialog, R.id.etPhone, "cat");
        type(dialog, R.id.etName, "bad");
        dialog.findViewById(R.id.tvLogin).performClick();
        waitFor(() -> toast("密码错误"));
        // A wrong password leaves the dialog open for another try.
        assertTrue(dialog.isShowing());

        type(dialog, R.id.etName, "pw2");
        dialog.findViewById(R.id.tvLogin).performClick();
        waitFor(() -> !dialog.isShowing());
        assertTrue(toast("登录成功"));
        assertEquals("cat", text(mine, R.id.tvUserName));
        // The right password is kept as the saved credentials.
        assertEquals("pw2", CacheUtils.getUserPassword().getPassword());
    }

    // "go VIP" logged out -> LoginDialog -> RegisterDialog -> registered, pay screen opens.
    @Test
    public void registerFromGoVip() throws Exception {
        registered("dan", "pw3");
        CacheUtils.exitLogin();
        MineActivity mine = mine();
        // Logged out, the go-VIP button asks for login with a toast and opens LoginDialog.
        mine.findViewById(R.id.btGoPay).performClick();
        assertTrue(toast("请先登录"));
        Dialog login = dialog();
        login.findViewById(R.id.tvRegisterAndLogin).performClick();
        Dialog register = dialog();
        assertTrue(register instanceof RegisterDialog);
        type(register, R.id.etPhone, "dan");
        // Registering a name that already exists with another password fails with the same message
        // as a wrong login, and the dialog stays open.
        type(register, R.id.etName, "other");
        type(register, R.id.etName2, "other");
        register.findViewById(R.id.tvLogin).performClick();
        waitFor(() -> toast("密码错误"));
        assertTrue(register.isShowing());

        // A new name with the same passwords registers, closes both dialogs and opens
        // PayVipActivity.
        type(register, R.id.etPhone, "eve");
        register.findViewById(R.id.tvLogin).performClick();
        waitFor(() -> !register.isShowing());
        assertFalse(login.isShowing());
        assertEquals("eve", CacheUtils.getUserPassword().getUserName());
        assertEquals(PayVipActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }

    // "退出登录" asks first, then shows the logged-out centre.
    @Test
    public void logOut() throws Exception {
        registered("fay", "pw4");
        MineActivity mine = mine();
        // rlExit asks first through a dialog whose bt_ok carries out the log-out.
        mine.findViewById(R.id.rlExit).performClick();
        dialog().findViewById(R.id.bt_ok).performClick();
        assertEquals("欢迎，你还未登录", text(mine, R.id.tvUserName));
        assertFalse(CacheUtils.isLogin());
        // Logging out also drops the user's features.
        assertFalse(CacheUtils.canUse(FeatureEnum.MAP_VR));
        // A second log-out while logged out only shows a toast.
        mine.findViewById(R.id.rlExit).performClick();
        assertTrue(toast("当前尚未登录"));
    }

    // "注销" -> LogoutDialog -> confirm -> the stand-in deletes the account.
    @Test
    public void deleteAccount() throws Exception {
        registered("gus", "pw5");
        MineActivity mine = mine();
        mine.findViewById(R.id.rlLogout).performClick();
        Dialog dialog = dialog();
        assertTrue(dialog instanceof LogoutDialog);
        type(dialog, R.id.etName, "bad");
        dialog.findViewById(R.id.tvLogin).performClick();
        // Each deletion attempt needs the confirmation dialog's bt_ok; a wrong password keeps
        // LogoutDialog open.
        dialog().findViewById(R.id.bt_ok).performClick();
        waitFor(() -> toast("密码错误"));
        assertTrue(dialog.isShowing());

        type(dialog, R.id.etName, "pw5");
        dialog.findViewById(R.id.tvLogin).performClick();
        dialog().findViewById(R.id.bt_ok).performClick();
        waitFor(() -> !dialog.isShowing());
        assertTrue(toast("注销成功"));
        assertEquals("欢迎，你还未登录", text(mine, R.id.tvUserName));
        // Logging in again afterwards fails because the server no longer knows the user.
        LoginInterface.Login("gus", "pw5");
        waitFor(() -> events.logins.size() == 1);
        assertEquals("用户不存在", events.logins.get(0).getMsg());
    }

    // Silent re-login: an expired token while paying re-logs in with the saved user, at most twice.
    @Test
    public void reloginOnExpiredToken() throws Exception {
        registered("hal", "pw6");
        MineActivity mine = mine();
        mine.findViewById(R.id.btGoPay).performClick();
        ActivityController<PayVipActivity> pay = Robolectric.buildActivity(PayVipActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup();
        waitFor(() -> ((RecyclerView) pay.get().findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0);
        // Tokens are expired on the server only after the plan list has loaded, so the pay click
        // is the first request to meet an expired token.
        StartApp.server.expireTokens();
        String oldToken = CacheUtils.getToken();
        pay.get().findViewById(R.id.btPay).performClick();
        // The second RegisterLoginEvent is the silent re-login with the saved user, which replaces
        // the token.
        waitFor(() -> events.registers.size() == 2);
        assertTrue(events.registers.get(1).isSuccess());
        assertNotEquals(oldToken, CacheUtils.getToken());
        assertTrue(toast("登录失效，请返回重新操作！"));
        // Two more TokenEvents add only one re-login, so the count stops at three, the
        // registration plus two re-logins; the 300 ms wait and idle check that no late one
        // arrives.
        EventBus.getDefault().post(new TokenEvent());
        EventBus.getDefault().post(new TokenEvent());
        waitFor(() -> events.registers.size() == 3);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, events.registers.size());
        pay.destroy();
    }

    // Rules --------------------------------------------------------------------------------------

    // The centre counts a saved user name as logged in; isLogin also needs a token the server takes.
    @Test
    public void isLoginVersusSavedUserName() throws Exception {
        registered("ida", "pw7");
        // With the token expired and the login data reloaded, isLogin turns false while the saved
        // credentials remain.
        StartApp.server.expireTokens();
        LoginInterface.resetLoginDate();
        waitFor(() -> !CacheUtils.isLogin());
        assertEquals("ida", CacheUtils.getUserPassword().getUserName());
        MineActivity mine = mine();
        // The centre still shows the saved name, yet actions that need a real login report that
        // nobody is logged in.
        assertEquals("ida", text(mine, R.id.tvUserName));
        mine.findViewById(R.id.rlLogout).performClick();
        assertTrue(toast("当前尚未登录"));
    }

    @Test
    public void canUseNeedsAValidFeature() {
        long now = System.currentTimeMillis();
        // Each row is a userFeatures JSON list and the expected canUse answer: empty list,
        // lifetime feature, expiry 1 s past, expiry 100 s ahead, amount 0 and amount 1.
        String[][] cases = {{"[]", "false"}, {"[{feature:MAP_VR}]", "true"},
                {"[{feature:MAP_VR,limitExpireTime:true,expireTime:" + (now - 1000) + "}]", "false"},
                {"[{feature:MAP_VR,limitExpireTime:true,expireTime:" + (now + 100000) + "}]", "true"},
                {"[{feature:MAP_VR,limitAmount:true,amount:0}]", "false"},
                {"[{feature:MAP_VR,limitAmount:true,amount:1}]", "true"}};
        for (String[] c : cases) {
            // Gson's lenient parsing accepts the unquoted keys; the row's JSON is also the
            // assertion message, so a failing row names itself.
            CacheUtils.setLoginData(new Gson().fromJson("{userFeatures:" + c[0] + "}", LoginVO.class));
            assertEquals(c[0], Boolean.parseBoolean(c[1]), CacheUtils.canUse(FeatureEnum.MAP_VR));
        }
        // After exitLogin no feature is usable and a payment is needed.
        CacheUtils.exitLogin();
        assertFalse(CacheUtils.canUse(FeatureEnum.MAP_VR));
        assertTrue(CacheUtils.isNeedPay());
    }

    @Test
    public void dialogsRefuseEmptyFields() {
        MineActivity mine = mine();
        Dialog login = new LoginDialog(mine);
        login.show();
        // Empty fields are refused one at a time, each with its own toast.
        login.findViewById(R.id.tvLogin).performClick();
        assertTrue(toast("用户名不能为空"));
        type(login, R.id.etPhone, "x");
        login.findViewById(R.id.tvLogin).performClick();
        assertTrue(toast("密码不能为空"));
        login.dismiss();

        Dialog register = new RegisterDialog(mine);
        register.show();
        type(register, R.id.etPhone, "x");
        type(register, R.id.etName, "a");
        // The register dialog checks the confirm field, then that both passwords match.
        register.findViewById(R.id.tvLogin).performClick();
        assertTrue(toast("确认密码不能为空"));
        type(register, R.id.etName2, "b");
        register.findViewById(R.id.tvLogin).performClick();
        assertTrue(toast("两次输入的密码不一致"));
        register.dismiss();

        Dialog logout = new LogoutDialog(mine);
        logout.show();
        logout.findViewById(R.id.tvLogin).performClick();
        assertTrue(toast("密码不能为空"));
        logout.dismiss();
        // No event was posted, so none of the refused forms started a login or registration.
        assertEquals(0, events.registers.size() + events.logins.size());
    }
}

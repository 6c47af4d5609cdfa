package com.torlelia.net.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.torlelia.net.net.common.vo.LoginVO;
import com.torlelia.net.net.common.vo.UserFeatureVO;
import com.torlelia.net.net.common.vo.UserPassword;
import com.torlelia.net.net.constants.FeatureEnum;
import com.torlelia.net.net.constants.SysConfigEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Local store of the login (token, user, features), the saved credentials and the server configs,
 * kept in the app's SharedPreferences and mirrored in memory.
 * <p>
 * Licence rules: isNeedPay() answers true (payment needed) unless loaded configs say
 * {@value #CONFIG_NEED_PAY} = false; canUse(feature) is true only for a cached user feature that is
 * still valid. Nothing here grants a feature: features come only from the backend's replies.
 */
public class CacheUtils {
    /** Server config key of the pay switch. */
    public static final String CONFIG_NEED_PAY = "needPay";

    private static final String PREFS_NAME = "torlelia_cache";
    private static final String KEY_LOGIN_DATA = "login_data";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_PASSWORD = "user_password";
    private static final String KEY_PERMISSION_TIME = "permission_request_time";
    /** The location-permission prompt is offered at most once per this interval. */
    private static final long PERMISSION_INTERVAL_MS = 48L * 60 * 60 * 1000;

    private static final Gson GSON = new Gson();
    private static Context context;
    /**
     * The in-memory copy of the stored login. Null means it is read again from the preferences on
     * the next access.
     */
    private static LoginVO loginData;

    public static synchronized void init(Context ctx) {
        Context appContext = ctx.getApplicationContext();
        // Keeps the application context, so this static field holds no activity.
        context = appContext != null ? appContext : ctx;
        // Re-read from this context's preferences on the next access.
        loginData = null;
    }

    private static SharedPreferences prefs() {
        Context ctx = context != null ? context : NetApplication.getContext();
        // Null before any context is known. Every caller then falls back to defaults and writes
        // nothing.
        return ctx == null ? null : ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static LoginVO load() {
        if (loginData == null) {
            SharedPreferences prefs = prefs();
            String json = prefs == null ? null : prefs.getString(KEY_LOGIN_DATA, null);
            LoginVO stored = null;
            if (!TextUtils.isEmpty(json)) {
                try {
                    stored = GSON.fromJson(json, LoginVO.class);
                } catch (RuntimeException e) {
                    stored = null;
                }
            }
            // After load(), loginData is never null.
            loginData = stored != null ? stored : new LoginVO();
        }
        return loginData;
    }

    private static LoginVO copy(LoginVO vo) {
        // A deep copy made through JSON, so callers cannot change the cache except through
        // setLoginData.
        return GSON.fromJson(GSON.toJson(vo), LoginVO.class);
    }

    /**
     * A copy of the cached login data (never null); changes take effect through setLoginData.
     */
    public static synchronized LoginVO getLoginData() {
        return copy(load());
    }

    /**
     * Replaces the cached login data; it is in memory at once and written to the preferences
     * before this returns.
     */
    public static synchronized void setLoginData(LoginVO vo) {
        loginData = vo == null ? new LoginVO() : copy(vo);
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            // commit() writes synchronously, so the data is stored when this method returns.
            prefs.edit().putString(KEY_LOGIN_DATA, GSON.toJson(loginData)).commit();
        }
    }

    public static synchronized String getToken() {
        return load().getToken();
    }

    /**
     * Drops the token only (the server said it expired); credentials, features and configs stay.
     */
    public static synchronized void clearToken() {
        // Goes through a copy and setLoginData, so the change is written to the preferences too.
        LoginVO vo = getLoginData();
        vo.setToken(null);
        setLoginData(vo);
    }

    public static synchronized boolean isNeedPay() {
        Map<String, String> configs = load().getConfigs();
        if (configs == null) {
            // With no configs loaded, payment is needed.
            return true;
        }
        String value = configs.get(CONFIG_NEED_PAY);
        if (value == null) {
            return true;
        }
        value = value.trim();
        // "false", " FALSE " and "0" mean no payment. Anything else, such as "no" or "", means
        // payment is needed.
        return !("false".equalsIgnoreCase(value) || "0".equals(value));
    }

    public static synchronized boolean canUse(FeatureEnum feature) {
        if (feature == null) {
            return false;
        }
        List<UserFeatureVO> features = load().getUserFeatures();
        if (features == null) {
            return false;
        }
        for (UserFeatureVO userFeature : features) {
            // Only a non-null entry for this feature that is still valid counts.
            if (userFeature != null && userFeature.getFeature() == feature && userFeature.isValid()) {
                return true;
            }
        }
        return false;
    }

    public static synchronized UserPassword getUserPassword() {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            // With no preferences available, empty credentials are returned.
            return new UserPassword("", "");
        }
        return new UserPassword(prefs.getString(KEY_USER_NAME, ""), prefs.getString(KEY_PASSWORD, ""));
    }

    public static synchronized void saveUserPassword(String userName, String password) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(KEY_USER_NAME, userName == null ? "" : userName)
                    .putString(KEY_PASSWORD, password == null ? "" : password).commit();
        }
    }

    /**
     * Logged in with a token the server has not rejected.
     */
    public static synchronized boolean isLogin() {
        LoginVO vo = load();
        // Both a token and a user name are required. clearToken therefore ends the login.
        return !TextUtils.isEmpty(vo.getToken()) && !TextUtils.isEmpty(vo.getUserName());
    }

    /**
     * Local logout: forgets the credentials, token, user and features; keeps the server configs.
     */
    public static synchronized void exitLogin() {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            // Credentials are removed first, then the token, user name and features. The configs
            // are kept.
            prefs.edit().remove(KEY_USER_NAME).remove(KEY_PASSWORD).commit();
        }
        LoginVO vo = getLoginData();
        vo.setToken(null);
        vo.setUserName(null);
        vo.setUserFeatures(new ArrayList<UserFeatureVO>());
        setLoginData(vo);
    }

    /**
     * True at most once per interval; the call itself records the prompt.
     */
    public static synchronized boolean isCanRequestPermission() {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            // With no preferences, the answer is always true and nothing is recorded.
            return true;
        }
        long now = System.currentTimeMillis();
        long last = prefs.getLong(KEY_PERMISSION_TIME, 0L);
        // A prompt at t is followed by false at t + 47 h and true at t + 48 h. now < last lets a
        // clock set back through at once.
        if (last == 0L || now - last >= PERMISSION_INTERVAL_MS || now < last) {
            prefs.edit().putLong(KEY_PERMISSION_TIME, now).commit();
            return true;
        }
        return false;
    }

    public static synchronized String getConfig(String key, String def) {
        return load().getConfig(key, def);
    }

    public static String getConfig(SysConfigEnum config) {
        return getConfig(config.getKey(), config.getDefaultValue());
    }
}

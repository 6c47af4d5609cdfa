package com.torlelia.ad.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.qq.e.comm.managers.GDTAdSdk;
import com.torlelia.ad.bean.ADBean;
import com.torlelia.ad.bean.AdConfigBean;
import com.torlelia.ad.bean.AdIds;
import com.torlelia.ad.bean.PublicConfigBean;
import com.torlelia.net.net.HttpUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 广告与远程配置
 * <p>
 * init loads the last saved configs from SharedPreferences at once, then fetches ad/config,
 * ad/public and ad/self from the maker's server (HttpUtils.getServerUrl()) and saves each reply
 * that parses. Offline, the saved configs stay in use; with none saved, every switch is off.
 */
public class AdConfig {

    private static final String TAG = "AdConfig";
    private static final String PREFS_NAME = "torlelia_ad_config";
    private static final String KEY_CONFIG = "ad_config";
    private static final String KEY_PUBLIC = "ad_public";
    private static final String KEY_SELF = "ad_self";

    private static final Gson GSON = new Gson();
    /**
     * Connects and each read give up after 5 seconds. init off the main thread waits for all three
     * requests in turn.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.SECONDS)
            .build();

    /**
     * Serialises the fetches of the two init callers (Application and splash screen).
     */
    private static final Object FETCH_LOCK = new Object();

    /**
     * Id maps of the current config; never null, nor are its maps.
     */
    public static volatile AdIds adIds = new AdIds();

    /**
     * Public config; null until one has been loaded.
     */
    public static volatile PublicConfigBean publicConfig;

    private static volatile AdConfigBean config = new AdConfigBean();
    private static volatile List<Pattern> interceptPatterns = Collections.emptyList();
    private static volatile List<ADBean> selfAds = Collections.emptyList();
    /**
     * The app id the GDT SDK was last initialised with. It is read and written only under the
     * class lock.
     */
    private static String gdtAppId;

    /**
     * Loads the saved configs, then fetches fresh ones. On the main thread the fetch runs on a
     * background thread and init returns at once; on any other thread init fetches before it
     * returns, so its caller sees the fresh config afterwards.
     */
    public static void init(Context context) {
        // The application context is used when there is one, so the fetch thread and the SDK hold
        // no activity.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Saved configs are applied first, so callers have values before any network reply.
        loadCache(appContext);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    fetch(appContext);
                }
            }, "AdConfig-init").start();
        } else {
            fetch(appContext);
        }
    }

    /**
     * Applies the saved configs. Holds the class lock, as does saving a fetched reply, so a saved
     * older config never overwrites a newer one just fetched.
     */
    private static synchronized void loadCache(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Nothing (usable) saved means nothing was ever fetched: back to the defaults.
        if (!applyConfig(prefs.getString(KEY_CONFIG, null))) {
            config = new AdConfigBean();
            adIds = config.adIds;
            interceptPatterns = Collections.emptyList();
        }
        if (!applyPublic(prefs.getString(KEY_PUBLIC, null))) {
            publicConfig = null;
        }
        if (!applySelf(prefs.getString(KEY_SELF, null))) {
            selfAds = Collections.emptyList();
        }
        // Saved ids may already give a GDT app id, so the SDK can start before the fetch ends.
        initGdtSdk(context);
    }

    private static void fetch(Context context) {
        synchronized (FETCH_LOCK) {
            String base;
            try {
                base = HttpUtils.getServerUrl();
            } catch (RuntimeException e) {
                Log.w(TAG, "no server url", e);
                return;
            }
            // With no server URL, the saved configs stay in use.
            if (TextUtils.isEmpty(base)) {
                return;
            }
            String query = "?pkg=" + encode(context.getPackageName());
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

            // Requests run outside the class lock, so getters and loadCache are not held up for
            // the timeouts.
            String json = get(base + "ad/config" + query);
            synchronized (AdConfig.class) {
                // A failed or unparsable reply returns false and keeps both the current config and
                // the saved copy.
                if (applyConfig(json)) {
                    prefs.edit().putString(KEY_CONFIG, json).apply();
                }
            }
            json = get(base + "ad/public" + query);
            synchronized (AdConfig.class) {
                if (applyPublic(json)) {
                    prefs.edit().putString(KEY_PUBLIC, json).apply();
                }
            }
            json = get(base + "ad/self" + query);
            synchronized (AdConfig.class) {
                if (applySelf(json)) {
                    prefs.edit().putString(KEY_SELF, json).apply();
                }
            }
            // Run once after all three replies, since fetched ids may give a new GDT app id.
            initGdtSdk(context);
        }
    }

    /**
     * GET url; the body of a 2xx reply, otherwise null.
     */
    private static String get(String url) {
        Request request = new Request.Builder().url(url).get().build();
        // try-with-resources closes the response on every path, including error codes.
        try (Response response = CLIENT.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (response.isSuccessful() && body != null) {
                // string() reads the whole body. An IOException here is caught below and also
                // gives null.
                return body.string();
            }
            Log.w(TAG, url + " answered " + response.code());
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, url + " failed: " + e);
        }
        return null;
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this branch is not reached in practice.
            return s;
        }
    }

    private static boolean applyConfig(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        AdConfigBean bean;
        try {
            bean = GSON.fromJson(json, AdConfigBean.class);
        } catch (JsonParseException e) {
            Log.w(TAG, "bad ad config: " + e);
            return false;
        }
        // A body of JSON null parses to null.
        if (bean == null) {
            return false;
        }
        // This keeps the rule that adIds and its four maps are never null.
        bean.adIds = bean.adIds == null ? new AdIds() : bean.adIds.normalize();
        List<Pattern> patterns = new ArrayList<>();
        if (bean.interceptUrls != null) {
            for (String regex : bean.interceptUrls) {
                // An empty pattern would find a match in every URL, so empty entries are skipped.
                if (TextUtils.isEmpty(regex)) {
                    continue;
                }
                try {
                    patterns.add(Pattern.compile(regex));
                } catch (PatternSyntaxException e) {
                    // Not a regular expression: matched as plain text.
                    patterns.add(Pattern.compile(Pattern.quote(regex)));
                }
            }
        }
        // Written together under the class lock, which fetch and loadCache also hold around their
        // apply calls.
        synchronized (AdConfig.class) {
            config = bean;
            adIds = bean.adIds;
            interceptPatterns = Collections.unmodifiableList(patterns);
        }
        return true;
    }

    private static boolean applyPublic(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            PublicConfigBean bean = GSON.fromJson(json, PublicConfigBean.class);
            if (bean == null) {
                return false;
            }
            publicConfig = bean;
            return true;
        } catch (JsonParseException e) {
            Log.w(TAG, "bad public config: " + e);
            return false;
        }
    }

    private static boolean applySelf(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            List<ADBean> list = GSON.fromJson(json, new TypeToken<List<ADBean>>() {
            }.getType());
            if (list == null) {
                return false;
            }
            // Null entries, such as a JSON null in the array, are dropped, so callers need no null
            // check per item.
            List<ADBean> ads = new ArrayList<>();
            for (ADBean ad : list) {
                if (ad != null) {
                    ads.add(ad);
                }
            }
            selfAds = Collections.unmodifiableList(ads);
            return true;
        } catch (JsonParseException e) {
            Log.w(TAG, "bad self ads: " + e);
            return false;
        }
    }

    /**
     * Initialises the GDT SDK (on the main thread) with the app id of the first configured slot that
     * uses a GDT type; again only when that id changes.
     */
    private static void initGdtSdk(Context context) {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // One read of the volatile field, so all four maps come from the same AdIds.
        AdIds ids = adIds;
        List<Map<String, String>> maps = Arrays.asList(ids.ad_kp_idMap, ids.ad_cp_idMap, ids.ad_banner_idMap, ids.ad_tp_idMap);
        List<String> types = Arrays.asList(getKpType(), getCpType(), getBannerType(), getTpType());
        String found = null;
        // Order is splash, interstitial, banner, template; the first slot with a GDT app id wins.
        for (int i = 0; i < maps.size() && found == null; i++) {
            found = gdtAppId(maps.get(i), types.get(i));
        }
        final String appId = found;
        synchronized (AdConfig.class) {
            // With no GDT id, or the same id as last time, the SDK is not initialised again.
            if (appId == null || appId.equals(gdtAppId)) {
                return;
            }
            gdtAppId = appId;
        }
        // gdtAppId is set before posting, so a concurrent caller with the same id returns above.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GDTAdSdk.init(appContext, appId);
            }
        });
    }

    /**
     * The app id part of "appid,placeid" for a GDT slot type, otherwise null.
     */
    private static String gdtAppId(Map<String, String> idMap, String type) {
        // type is never null here, because each type getter falls back to a default.
        if (idMap == null || !type.startsWith("gdt")) {
            return null;
        }
        String ids = idMap.get(type);
        if (TextUtils.isEmpty(ids)) {
            return null;
        }
        String[] parts = ids.split(",");
        // Exactly two parts are required. Example: " 100 ,200" gives "100", while "100", "100,"
        // and "100,200,300" give null.
        if (parts.length == 2 && !TextUtils.isEmpty(parts[0].trim())) {
            return parts[0].trim();
        }
        return null;
    }

    /**
     * Each slot has its own default, so the type getters never return null or empty.
     */
    private static String typeOr(String type, String def) {
        return TextUtils.isEmpty(type) ? def : type;
    }

    /**
     * Same switch as isKpEnabled (KP = 开屏 = splash).
     */
    public static boolean isSplashAdEnabled() {
        return isKpEnabled();
    }

    public static boolean isKpEnabled() {
        return config.kpEnabled;
    }

    public static String getKpType() {
        return typeOr(config.kpType, "gdt");
    }

    public static boolean isCpEnabled() {
        return config.cpEnabled;
    }

    public static String getCpType() {
        return typeOr(config.cpType, "self");
    }

    public static boolean isBannerEnabled() {
        return config.bannerEnabled;
    }

    public static String getBannerType() {
        return typeOr(config.bannerType, "self");
    }

    public static boolean isTpEnabled() {
        return config.tpEnabled;
    }

    public static String getTpType() {
        return typeOr(config.tpType, "gdtmb");
    }

    public static boolean isPraiseEnabled() {
        return config.praiseEnabled;
    }

    public static boolean isLogoEnabled() {
        return config.logoEnabled;
    }

    /**
     * Package-private; other packages read it through AppConfig.isGrayTheme.
     */
    static boolean isGrayTheme() {
        return config.grayTheme;
    }

    /**
     * True when one of the configured intercept patterns is found in url.
     */
    public static boolean matchesInterceptUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        for (Pattern pattern : interceptPatterns) {
            // find, not matches, so a match anywhere in the URL counts.
            if (pattern.matcher(url).find()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The self-hosted ads of the last loaded list (read-only, possibly empty).
     */
    public static List<ADBean> getSelfAds() {
        return selfAds;
    }
}

package com.torlelia.net.net;

import android.app.Application;
import android.content.Context;

import com.torlelia.net.net.util.SharePreferenceUtils;

/**
 * Base Application of apps built on this library. It keeps the application context for the static
 * helpers and makes the preference store and the login cache usable right after onCreate.
 */
public class NetApplication extends Application {

    /**
     * Set only in onCreate and null before it. HttpUtils.getServerUrl then yields "".
     */
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        Context appContext = getApplicationContext();
        // Falls back to the Application itself if getApplicationContext returns null.
        context = appContext != null ? appContext : this;
        SharePreferenceUtils.init(context);
        CacheUtils.init(context);
    }

    /**
     * The application context, non-null once Application.onCreate has run.
     */
    public static Context getContext() {
        return context;
    }
}

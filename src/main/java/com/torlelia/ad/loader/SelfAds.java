package com.torlelia.ad.loader;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;

import com.torlelia.ad.bean.ADBean;
import com.torlelia.ad.config.AdConfig;
import com.torlelia.net.net.HttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 自家广告的选取、图片地址与点击
 */
public class SelfAds {

    /**
     * One shared generator for all picks.
     */
    private static final Random RANDOM = new Random();

    /**
     * A random ad of the loaded list that has an image and whose app is not installed yet; null when
     * there is none.
     */
    public static ADBean pick(Context context) {
        List<ADBean> candidates = new ArrayList<>();
        for (ADBean ad : AdConfig.getSelfAds()) {
            // Skips ads with no usable image URL and ads whose app is installed. An empty package
            // name never counts as installed.
            if (imageUrl(ad) != null && !isInstalled(context, ad.packageName)) {
                candidates.add(ad);
            }
        }
        if (candidates.isEmpty()) {
            return null;
        }
        return candidates.get(RANDOM.nextInt(candidates.size()));
    }

    /**
     * The ad's first image, else its icon, as an absolute URL; null when it has neither.
     */
    public static String imageUrl(ADBean ad) {
        String path = null;
        if (ad.images != null) {
            for (String image : ad.images) {
                // Empty entries are skipped. The first non-empty image wins, and icon is used only
                // when no image is found.
                if (!TextUtils.isEmpty(image)) {
                    path = image;
                    break;
                }
            }
        }
        if (path == null) {
            path = ad.icon;
        }
        // Null for an empty icon, and also for a relative path when no server URL is known.
        return TextUtils.isEmpty(path) ? null : absolute(path);
    }

    /**
     * path itself when it is an http(s) URL, else path resolved against the server's base URL;
     * null when there is no base URL to resolve it against.
     */
    private static String absolute(String path) {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        String base = HttpUtils.getServerUrl();
        if (TextUtils.isEmpty(base)) {
            return null;
        }
        // The base is expected to end with "/". For path "/img/a.png" the result is base +
        // "img/a.png".
        return base + (path.startsWith("/") ? path.substring(1) : path);
    }

    /**
     * Launches the advertised app when it is installed, otherwise opens its download link.
     */
    public static void open(Context context, ADBean ad) {
        Intent intent = null;
        if (!TextUtils.isEmpty(ad.packageName)) {
            // Launching the installed app comes first. The download link is used only when there
            // is no launch intent.
            intent = context.getPackageManager().getLaunchIntentForPackage(ad.packageName);
        }
        String apkUrl = TextUtils.isEmpty(ad.apkUrl) ? null : absolute(ad.apkUrl);
        if (intent == null && apkUrl != null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl));
        }
        if (intent == null) {
            return;
        }
        // Needed because the context may be the application context rather than an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // A missing handler is only logged. The click has already been reported to the
            // listener.
            Log.w("SelfAds", "cannot open " + ad + ": " + e);
        }
    }

    private static boolean isInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** A white label on a translucent dark plate, as the self ads draw their tag, name and close. */
    public static TextView label(Context context, String text, float textSize, int background, int padH, int padV) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(textSize);
        view.setBackgroundColor(background);
        view.setPadding(padH, padV, padH, padV);
        return view;
    }

    public static int dp(Context context, float dp) {
        // Rounded to whole pixels: 4 dp at density 2.75 is 11 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}

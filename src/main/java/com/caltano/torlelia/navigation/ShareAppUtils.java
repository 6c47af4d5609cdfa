package com.caltano.torlelia.navigation;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.torlelia.net.net.CacheUtils;
import com.torlelia.net.net.util.PublicUtil;

/**
 * Shares a recommendation of the app as text through the system chooser.
 */
public class ShareAppUtils {

    private ShareAppUtils() {
    }

    /**
     * Shares the app name with the configured download address ("app_download_url").
     */
    public static void shareWithDownloadUrl(Context context) {
        String appName = PublicUtil.getAppName(context);
        // With no configured address the text ends with an empty address. shareWithoutDownloadUrl
        // covers that case.
        String url = CacheUtils.getLoginData().getConfig("app_download_url", "");
        String text = "推荐一款好用的应用「" + appName + "」，下载地址：" + url;
        share(context, appName, text);
    }

    /**
     * Shares the app name and package name, for finding the app in an app store, when no download
     * address is configured.
     */
    public static void shareWithoutDownloadUrl(Context context) {
        String appName = PublicUtil.getAppName(context);
        String text = "推荐一款好用的应用「" + appName + "」，在应用市场搜索「" + appName + "」即可下载（包名："
                + context.getPackageName() + "）";
        share(context, appName, text);
    }

    private static void share(Context context, String subject, String text) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, subject);
        send.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser asks the user every time instead of going to a default app.
        Intent chooser = Intent.createChooser(send, "分享到");
        // Android refuses to start an activity from a non-Activity context, such as the
        // application, unless FLAG_ACTIVITY_NEW_TASK is set.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}

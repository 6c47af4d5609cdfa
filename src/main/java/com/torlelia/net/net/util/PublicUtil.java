/*
 * Static Android helpers that read the application's label, launcher icon and manifest meta-data
 * from ApplicationInfo, convert dp to pixels with the display density, and show or hide the soft
 * keyboard through InputMethodManager. The label and meta-data lookups catch any exception and
 * answer an empty string, and the icon lookup answers 0 when there is no ApplicationInfo.
 */
package com.torlelia.net.net.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Small static helpers: app label and icon, manifest meta-data, dp conversion, soft keyboard.
 */
public class PublicUtil {

    public static String getAppName(Context context) {
        // Any failure while loading the label, including a null context, ends in the catch and
        // yields an empty string.
        try {
            ApplicationInfo info = context.getApplicationInfo();
            CharSequence label = info.loadLabel(context.getPackageManager());
            return label == null ? "" : label.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Resource id of the launcher icon, 0 when there is none.
     */
    public static int getIconResId(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return info == null ? 0 : info.icon;
    }

    /**
     * The application's manifest meta-data value as text, "" when absent.
     */
    public static String metadata(Context context, String key) {
        try {
            // Prefers the application context for the package lookup; a context that has none is
            // used directly.
            Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            // Without GET_META_DATA the metaData bundle is left unfilled; a missing package or any
            // other exception falls through to the empty-string return.
            ApplicationInfo info = appContext.getPackageManager()
                    .getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (Exception e) {
            return "";
        }
    }

    public static int dip2Px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel, e.g. 10 dp at density 2.75 gives 27.5, rounded to 28.
        return Math.round(dp * density);
    }

    public static void openKeyboard(View view, Context context) {
        // Focus is requested first because the input method shows only for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void closeKeyboard(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}

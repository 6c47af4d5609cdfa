// Stand-in for a Baidu walk/bike navigation SDK internal (not served by any registry): debug log.
package com.baidu.platform.comapi.wnplatform.c;

import android.util.Log;

public class a {

    private a() {
    }

    public static void a(String tag, String message) {
        Log.d(tag, message);
    }
}

// Stand-in for the Tencent GDT ad SDK's splash ad com.qq.e.ads.splash.SplashAD. It never has an
// ad: fetchAndShowIn answers onNoAD on the main looper, asynchronously like the real SDK.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {

    private final SplashADListener listener;

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNoAD(AdError.noAd());
                }
            }
        });
    }
}

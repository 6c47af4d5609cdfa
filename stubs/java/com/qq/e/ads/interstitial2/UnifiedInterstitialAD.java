// Stand-in for the Tencent GDT ad SDK's interstitial com.qq.e.ads.interstitial2.UnifiedInterstitialAD.
// It never has an ad: loadAD answers onNoAD on the main looper, asynchronously like the real SDK,
// so isValid() stays false and show() has nothing to show.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {

    private final UnifiedInterstitialADListener listener;
    private boolean destroyed;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A destroyed ad reports nothing more.
                if (!destroyed && listener != null) {
                    listener.onNoAD(AdError.noAd());
                }
            }
        });
    }

    /**
     * True only for a loaded, unexpired ad; this stand-in never loads one.
     */
    public boolean isValid() {
        return false;
    }

    public void show() {
        // Nothing was loaded, so there is nothing to show.
    }

    public void close() {
        // Nothing is ever shown, so there is nothing to close.
    }

    public void destroy() {
        destroyed = true;
    }
}

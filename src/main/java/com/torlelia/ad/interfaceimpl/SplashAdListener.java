package com.torlelia.ad.interfaceimpl;

/**
 * 开屏广告回调
 */
public interface SplashAdListener {

    /**
     * The splash closed (timed out or skipped).
     */
    void onAdDismissed();

    /**
     * Called when the user taps the splash ad.
     */
    void onAdClicked();

    /**
     * No splash could be shown; msg says why (may be empty).
     */
    void onAdFailed(String msg);

    /**
     * Called when the splash ad becomes visible.
     */
    void onAdShown();

    /**
     * Countdown tick with the milliseconds left.
     */
    void onAdTick(long millisUntilFinished);
}

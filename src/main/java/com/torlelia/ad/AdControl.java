package com.torlelia.ad;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * 页面广告控制
 * <p>
 * One per screen: shows the screen's ads through its own AdManager and releases them with it.
 */
public class AdControl {

    /**
     * Each AdControl has its own manager, so destroy acts only on this instance's ads.
     */
    private final AdManager adManager = new AdManager();

    /**
     * Interstitial (throttled), then the praise dialog (throttled), then the banner in lyt.
     */
    public void addBannerAd(LinearLayout lyt, Activity activity) {
        adManager.showBanner(lyt, activity);
    }

    public void destroy() {
        adManager.destroyAds();
    }
}

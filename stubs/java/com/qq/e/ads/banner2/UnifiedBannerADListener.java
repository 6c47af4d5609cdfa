// Stand-in for the Tencent GDT ad SDK's com.qq.e.ads.banner2.UnifiedBannerADListener (4.x
// generation with the overlay callbacks), the callbacks AdManager implements.
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {

    void onNoAD(AdError adError);

    void onADReceive();

    void onADExposure();

    void onADClosed();

    void onADClicked();

    void onADLeftApplication();

    void onADOpenOverlay();

    void onADCloseOverlay();
}

package com.torlelia.ad.interfaceimpl;

import com.torlelia.ad.bean.ADBean;

/**
 * 自家开屏广告回调
 * <p>
 * The ad is null in onError when there was no ad to show.
 */
public interface KpAdListener {

    /**
     * Each SelfKPView makes at most one call to onDismissed or onError.
     */
    void onDismissed(ADBean adBean);

    void onError(ADBean adBean);

    void onPresent(ADBean adBean);

    void onClicked(ADBean adBean);
}

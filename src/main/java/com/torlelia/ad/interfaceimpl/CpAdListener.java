/*
 * Callbacks for showing, clicking and closing a self-hosted ad.
 */
package com.torlelia.ad.interfaceimpl;

import com.torlelia.ad.bean.ADBean;

/**
 * 自家横幅、插屏广告回调
 */
public interface CpAdListener {

    void onShown(ADBean adBean);

    void onClosed();

    void onClicked(ADBean adBean);
}

package com.torlelia.ad.bean;

import java.util.List;

/**
 * 自家广告（ad/self 列表中的一项）
 * <p>
 * Image paths may be absolute URLs or paths relative to the ad server's base URL.
 */
public class ADBean {

    /**
     * Name of the advertised app, shown over the image.
     */
    public String name;

    /**
     * Icon image.
     */
    public String icon;

    /**
     * Ad images; the first one is shown, the icon when there is none.
     */
    public List<String> images;

    /**
     * Download link opened when the ad is clicked and the app is not installed.
     */
    public String apkUrl;

    /**
     * Package of the advertised app; when it is installed, a click launches it.
     */
    public String packageName;
}

package com.torlelia.ad.bean;

/**
 * 公共配置（ad/public）
 * <p>
 * Values the app reads in place of its built-in ones when they are non-empty.
 */
public class PublicConfigBean {

    /**
     * World POI search URL template with one %s for the keyword.
     */
    public String searchbaiduworld;

    /**
     * Domestic suggestion URL template with one %s for the keyword.
     */
    public String searchbaidudomestic;

    /**
     * Fallback Google street-view server (host name).
     */
    public String googlestreetip;
}

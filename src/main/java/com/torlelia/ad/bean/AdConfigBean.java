package com.torlelia.ad.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告配置（ad/config）
 * <p>
 * Switches and network type of each ad slot, plus the id maps. A key missing from the reply keeps
 * the default below: every switch off.
 */
public class AdConfigBean {

    /**
     * Splash (开屏).
     */
    public boolean kpEnabled;
    /**
     * Key into the AdIds maps. When it is empty, AdConfig uses "gdt".
     */
    public String kpType;

    /**
     * Interstitial (插屏).
     */
    public boolean cpEnabled;
    public String cpType;

    public boolean bannerEnabled;
    public String bannerType;

    /**
     * Native template ads (退屏/模板).
     */
    public boolean tpEnabled;
    /**
     * When it is empty, AdConfig uses "gdtmb".
     */
    public String tpType;

    /**
     * "Give 5 stars" dialog.
     */
    public boolean praiseEnabled;

    /**
     * App-name logo over the navigation screen.
     */
    public boolean logoEnabled;

    /**
     * Grey (mourning) theme.
     */
    public boolean grayTheme;

    /**
     * Regular expressions; a web view URL that one of them finds is requested again by the app and
     * served with CORS headers.
     */
    public List<String> interceptUrls = new ArrayList<>();

    /**
     * A reply may set this to null. AdConfig.applyConfig then puts an empty AdIds here, or
     * normalizes the one given.
     */
    public AdIds adIds = new AdIds();

    public AdConfigBean() {
    }
}

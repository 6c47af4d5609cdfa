/*
 * Builds map search and street-view request URLs, preferring remote public config or cached system
 * config over the built-in templates. Each getter tries its override first and falls back only
 * when that value is null or empty.
 */
package com.caltano.torlelia.common;

import android.text.TextUtils;

import com.torlelia.ad.bean.PublicConfigBean;
import com.torlelia.ad.config.AdConfig;
import com.torlelia.net.net.CacheUtils;
import com.torlelia.net.net.constants.SysConfigEnum;
import com.caltano.torlelia.MyApplication;
import com.xgyykjyd.xysdgqjjyd.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Constant {
    /**
     * Its two %s slots take the x and y values, in that order.
     */
    public static final String BAIDU_LOCATION_URL = "http://sv.map.baidu.com/?qt=qsdata&x=%s&y=%s&action=1";
    public static final String BAIDU_DOMESTIC_SEARCH_URL = "http://api.map.baidu.com/place/v2/suggestion?query=%s&region=全国&output=json&page_size=50&ak=YOUR_BAIDU_AK";
    public static final String EARTH_URL = "http://localhost:9997/web/mars3d/example/main.html";
    /**
     * Ends in an empty pid parameter, so the id is appended by concatenation, not by formatting.
     */
    public static final String BAIDU_STREET_URL = "https://map.baidu.com/mobile/webapp/index/streetview/ss_heading=772.1054172772455&ss_pitch=-16.529575445825927&ss_panoType=street&third_party=uriapi&hidenav=1&pid=";
    /**
     * Has five %s slots, filled in order: the key, two location parts and two mcode parts.
     */
    public static final String BAIDU_STREET_thumbnail_URL = "http://api.map.baidu.com/panorama/v2?ak=%s&width=512&height=256&location=%s,%s&fov=180&mcode=%s;%s";
    public static final float MARS_3D_MAX_ZOOM = 14f;
    public static final float MAX_ZOOM = 17;
    public static final float RESET_ZOOM = 14;

    /**
     * The string resource is the default template; a non-empty searchbaiduworld replaces it, and
     * String.format then puts key into the first slot.
     */
    public static String getBaiduSearchUrl(String key) {
        String template = MyApplication.getContext().getString(R.string.baidu_search_url);
        PublicConfigBean bean = AdConfig.publicConfig;
        if (bean != null) {
            if (!TextUtils.isEmpty(bean.searchbaiduworld)) {
                template = AdConfig.publicConfig.searchbaiduworld;
            }
        }
        return String.format(template, key);
    }

    /**
     * Uses the same precedence as getBaiduSearchUrl, with BAIDU_DOMESTIC_SEARCH_URL as the
     * fallback; keyword goes in as given, without URL encoding.
     */
    public static String getBaiduDomesticSearchUrl(String keyword) {
        PublicConfigBean bean = AdConfig.publicConfig;
        if (bean != null) {
            if (!TextUtils.isEmpty(bean.searchbaidudomestic)) {
                return String.format(AdConfig.publicConfig.searchbaidudomestic, keyword);
            }
        }
        return String.format(Constant.BAIDU_DOMESTIC_SEARCH_URL, keyword);
    }


    /**
     * Returns the first non-empty value of the cached MAPVR_STREETVIEW_SERVER setting and
     * googlestreetip, URL-encoded as UTF-8, or an empty string when neither is set.
     */
    public static String getGoogleStreetIp() {
        try {
            if (!TextUtils.isEmpty(CacheUtils.getConfig(SysConfigEnum.MAPVR_STREETVIEW_SERVER))) {
                return URLEncoder.encode(CacheUtils.getConfig(SysConfigEnum.MAPVR_STREETVIEW_SERVER), "UTF-8");
            }
            PublicConfigBean bean = AdConfig.publicConfig;
            if (bean != null) {
                if (!TextUtils.isEmpty(bean.googlestreetip)) {
                    return URLEncoder.encode(AdConfig.publicConfig.googlestreetip, "UTF-8");
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }
}

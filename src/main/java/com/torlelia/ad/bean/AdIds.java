package com.torlelia.ad.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * 各广告位的 id 表
 * <p>
 * Each map is keyed by ad network type ("gdt", "gdt2", "gdtmb", "self", ...) and holds
 * "appid,placeid".
 */
public class AdIds {

    /**
     * Splash (开屏).
     */
    public Map<String, String> ad_kp_idMap = new HashMap<>();

    /**
     * Interstitial (插屏).
     */
    public Map<String, String> ad_cp_idMap = new HashMap<>();

    /**
     * Banner.
     */
    public Map<String, String> ad_banner_idMap = new HashMap<>();

    /**
     * Native template (退屏/模板).
     */
    public Map<String, String> ad_tp_idMap = new HashMap<>();

    /**
     * Replaces maps missing from a parsed reply with empty ones, so lookups never meet null.
     */
    public AdIds normalize() {
        // A reply that sets a map to null overrides the initialiser, so each map is checked.
        if (ad_kp_idMap == null) {
            ad_kp_idMap = new HashMap<>();
        }
        if (ad_cp_idMap == null) {
            ad_cp_idMap = new HashMap<>();
        }
        if (ad_banner_idMap == null) {
            ad_banner_idMap = new HashMap<>();
        }
        if (ad_tp_idMap == null) {
            ad_tp_idMap = new HashMap<>();
        }
        // Returns this so that applyConfig can normalize and assign in one expression.
        return this;
    }
}

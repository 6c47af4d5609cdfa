package com.torlelia.net.net.constants;

/**
 * Server config entries read through CacheUtils.getConfig(SysConfigEnum): key and default value.
 */
public enum SysConfigEnum {
    /** Google street-view proxy server; empty means not configured. */
    MAPVR_STREETVIEW_SERVER("mapvr_streetview_server", "");

    private final String key;
    private final String defaultValue;

    /**
     * key names the server entry, and defaultValue stands for a missing entry.
     * MAPVR_STREETVIEW_SERVER therefore reads as unconfigured then.
     */
    SysConfigEnum(String key, String defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public String getKey() {
        return key;
    }

    public String getDefaultValue() {
        return defaultValue;
    }
}

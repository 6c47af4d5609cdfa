/*
 * Gson fills this from the login reply and CacheUtils keeps it. InterfaceManager later patches
 * configs and userFeatures into it from separate requests. Config lookups fall back to the default
 * on a null map, a null key or a missing value.
 */
package com.torlelia.net.net.common.vo;

import java.util.List;
import java.util.Map;

/**
 * Login reply and local login cache: token, user, purchased features and server configs.
 */
public class LoginVO {
    private String token;
    private String userName;
    private List<UserFeatureVO> userFeatures;
    private Map<String, String> configs;

    public String getConfig(String key, String def) {
        if (configs == null || key == null) {
            return def;
        }
        String value = configs.get(key);
        return value == null ? def : value;
    }

    public boolean getConfigBoolean(String key, boolean def) {
        String value = getConfig(key, null);
        if (value == null) {
            return def;
        }
        value = value.trim();
        // After trimming, this accepts true or false in any letter case, and 1 or 0. For example,
        // " TRUE " gives true, while "yes" or "2" gives the default.
        if ("true".equalsIgnoreCase(value) || "1".equals(value)) {
            return true;
        }
        if ("false".equalsIgnoreCase(value) || "0".equals(value)) {
            return false;
        }
        return def;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public List<UserFeatureVO> getUserFeatures() {
        return userFeatures;
    }

    public void setUserFeatures(List<UserFeatureVO> userFeatures) {
        this.userFeatures = userFeatures;
    }

    public Map<String, String> getConfigs() {
        return configs;
    }

    public void setConfigs(Map<String, String> configs) {
        this.configs = configs;
    }
}

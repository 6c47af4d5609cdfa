package com.torlelia.ad.config;

/**
 * 应用外观配置，取自 AdConfig 加载的广告配置
 */
public class AppConfig {

    /**
     * Grey (mourning) theme switch; off until a config says otherwise.
     */
    public static boolean isGrayTheme() {
        // AdConfig is read on every call, so a newly fetched config takes effect at once.
        return AdConfig.isGrayTheme();
    }
}

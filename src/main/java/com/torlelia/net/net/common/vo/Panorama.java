package com.torlelia.net.net.common.vo;

/**
 * A VR panorama list item; url is the page opened for it. viewType as for StreetView.
 */
public class Panorama {
    private String title;
    /**
     * Fields are filled by Gson. Missing ones stay null, false or 0.
     */
    private boolean vip;
    private String url;
    private String poster;
    /**
     * A raw int with the same meaning as StreetView's viewType.
     */
    private int viewType;

    public String getTitle() {
        return title;
    }

    public boolean isVip() {
        return vip;
    }

    public String getUrl() {
        return url;
    }

    public String getPoster() {
        return poster;
    }

    public int getViewType() {
        return viewType;
    }
}

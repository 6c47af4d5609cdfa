package com.torlelia.net.net.common.vo;

/**
 * A street-view list item. panoType is "google" (opened by coordinates and optional panoId) or
 * "baidu" (opened by url). viewType 0 is a card; 2/3 are separators, 4 a placeholder.
 */
public class StreetView {
    private String title;
    private double latitude;
    private double longitude;
    private boolean vip;
    private String panoType;
    /**
     * Optional for "google" entries; without it the view is opened by latitude and longitude
     * alone.
     */
    private String panoId;
    /**
     * Only "baidu" entries are opened by url.
     */
    private String url;
    private String poster;
    /**
     * Only 0 is a card. Separator and placeholder rows (2, 3, 4) are not opened as views.
     */
    private int viewType;

    public String getTitle() {
        return title;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public boolean isVip() {
        return vip;
    }

    public String getPanoType() {
        return panoType;
    }

    public String getPanoId() {
        return panoId;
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

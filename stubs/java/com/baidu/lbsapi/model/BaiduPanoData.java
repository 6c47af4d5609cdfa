// Stand-in for the Baidu panorama SDK (not served by any registry): the answer to a panorama
// lookup: whether a street panorama exists near the point, and its id.
package com.baidu.lbsapi.model;

public class BaiduPanoData {

    private final String pid;
    private final int x;
    private final int y;
    private final int errorCode;

    /**
     * @param pid       the panorama id, or null when there is none
     * @param x         Baidu Mercator x of the point asked for
     * @param y         Baidu Mercator y of the point asked for
     * @param errorCode 0 when the lookup was answered, otherwise the reason it failed
     */
    public BaiduPanoData(String pid, int x, int y, int errorCode) {
        this.pid = pid;
        this.x = x;
        this.y = y;
        this.errorCode = errorCode;
    }

    public boolean hasStreetPano() {
        return pid != null && pid.length() > 0;
    }

    /** The panorama id, or null when there is no panorama. */
    public String getPid() {
        return pid;
    }

    @Override
    public String toString() {
        return "BaiduPanoData{pid=" + pid + ", x=" + x + ", y=" + y + ", errorCode=" + errorCode + "}";
    }
}

// Stand-in for the Baidu panorama SDK (not served by any registry): finds the street panorama
// near a point. The point (in the coordinate system set with SDKInitializer.setCoordType) is
// converted to BD-09, then to Baidu Mercator with the app's CoordinateConverter2, and looked up
// with the street-view "qsdata" request; a non-empty "content" array in the reply means a
// panorama exists, and its first item's "ID" is the panorama id. Blocking: call it off the main
// thread.
package com.baidu.lbsapi.panoramaview;

import android.content.Context;

import com.baidu.lbsapi.model.BaiduPanoData;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapsdkplatform.comapi.util.CoordTrans;
import com.caltano.torlelia.navigation.CoordinateConverter2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class PanoramaRequest {

    public static final int ERROR_NONE = 0;
    public static final int ERROR_NETWORK = 1;
    public static final int ERROR_REPLY = 2;

    static final String QSDATA_URL = "http://sv.map.baidu.com/?qt=qsdata&x=%s&y=%s&action=1";
    private static final int TIMEOUT_MS = 10000;

    private static volatile PanoramaRequest instance;

    private PanoramaRequest() {
    }

    public static PanoramaRequest getInstance(Context context) {
        if (instance == null) {
            synchronized (PanoramaRequest.class) {
                if (instance == null) {
                    instance = new PanoramaRequest();
                }
            }
        }
        return instance;
    }

    /** Looks up the panorama nearest to the point; longitude first. */
    public BaiduPanoData getPanoramaInfoByLatLon(double longitude, double latitude) {
        LatLng bd = new LatLng(latitude, longitude);
        if (SDKInitializer.getCoordType() == CoordType.GCJ02) {
            bd = CoordTrans.gcjToBd09(bd);
        }
        Map<String, Double> mercator = CoordinateConverter2.convert(bd.longitude, bd.latitude);
        int x = mercator.get("x").intValue();
        int y = mercator.get("y").intValue();
        String reply;
        try {
            reply = get(String.format(QSDATA_URL, x, y));
        } catch (IOException e) {
            return new BaiduPanoData(null, x, y, ERROR_NETWORK);
        }
        try {
            JSONArray content = new JSONObject(reply).optJSONArray("content");
            if (content == null || content.length() == 0) {
                return new BaiduPanoData(null, x, y, ERROR_NONE);
            }
            JSONObject first = content.optJSONObject(0);
            String pid = first == null ? null : first.optString("ID", null);
            return new BaiduPanoData(pid, x, y, ERROR_NONE);
        } catch (JSONException e) {
            return new BaiduPanoData(null, x, y, ERROR_REPLY);
        }
    }

    private static String get(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("GET");
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), "UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}

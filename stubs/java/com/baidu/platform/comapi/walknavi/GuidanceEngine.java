// Stand-in for a Baidu walk/bike navigation SDK internal (not served by any registry): the
// guidance engine. It keeps the current route and the last location fix and writes them into
// the bundles the guidance messages carry.
package com.baidu.platform.comapi.walknavi;

import android.os.Bundle;

public class GuidanceEngine {

    private int locationMode;

    private byte[] routeData;
    private int routeLength;
    private int routeDuration;
    private int routeCalcMode;
    private int guidePoints;
    private String session;

    private double longitude;
    private double latitude;
    private float speed;
    private float direction;
    private float accuracy;
    private float altitude;
    private long fixTime;

    /** Sets the location mode (1 satellite, 2 none, 3 sensor-aided). */
    public synchronized void c(int mode) {
        locationMode = mode;
    }

    /** Takes a computed route. */
    public synchronized void a(byte[] data, int length, int duration, int calcMode, int points, String sessionId) {
        routeData = data;
        routeLength = length;
        routeDuration = duration;
        routeCalcMode = calcMode;
        guidePoints = points;
        session = sessionId;
    }

    /** Takes a location fix. */
    public synchronized void a(double lng, double lat, float speed, float direction, float accuracy,
                               float altitude, long time) {
        this.longitude = lng;
        this.latitude = lat;
        this.speed = speed;
        this.direction = direction;
        this.accuracy = accuracy;
        this.altitude = altitude;
        this.fixTime = time;
    }

    /** The current route if it was computed in the given mode; an empty bundle otherwise. */
    public synchronized Bundle a(int calcMode) {
        Bundle bundle = new Bundle();
        if (routeData != null && routeCalcMode == calcMode) {
            bundle.putByteArray("routeData", routeData);
            bundle.putInt("length", routeLength);
            bundle.putInt("duration", routeDuration);
            bundle.putInt("guidePoints", guidePoints);
            bundle.putString("session", session);
        }
        return bundle;
    }

    /** Writes the guidance info at the last fix into the bundle. */
    public synchronized void a(Bundle bundle) {
        bundle.putDouble("longitude", longitude);
        bundle.putDouble("latitude", latitude);
        bundle.putFloat("speed", speed);
        bundle.putFloat("direction", direction);
        bundle.putFloat("accuracy", accuracy);
        bundle.putFloat("altitude", altitude);
        bundle.putLong("time", fixTime);
    }

    /** Writes the route's totals into the bundle. */
    public synchronized void c(Bundle bundle) {
        bundle.putInt("length", routeLength);
        bundle.putInt("duration", routeDuration);
        bundle.putInt("guidePoints", guidePoints);
    }

    /** The raw route data, or null when no route was computed. */
    public synchronized byte[] k() {
        return routeData;
    }

    /** The engine's status. */
    public synchronized Bundle n() {
        Bundle bundle = new Bundle();
        bundle.putInt("locationMode", locationMode);
        bundle.putBoolean("hasRoute", routeData != null);
        bundle.putLong("lastFixTime", fixTime);
        return bundle;
    }
}

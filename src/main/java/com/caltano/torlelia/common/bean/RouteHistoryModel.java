package com.caltano.torlelia.common.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A planned route kept in the history: the names and coordinates of both ends and when it was
 * planned. Two entries are equal when their end points have the same coordinates, so planning a
 * pair again replaces the older entry.
 */
public class RouteHistoryModel {
    /**
     * The history joins entries with this separator, so no entry's JSON may contain it.
     */
    private static final String SEPARATOR = "<#>";

    private String nameStart;
    private String nameEnd;
    private double latStart;
    private double lngStart;
    private double latEnd;
    private double lngEnd;
    private long time;

    public RouteHistoryModel() {
    }

    public String getNameStart() {
        return nameStart;
    }

    public void setNameStart(String nameStart) {
        this.nameStart = nameStart;
    }

    public String getNameEnd() {
        return nameEnd;
    }

    public void setNameEnd(String nameEnd) {
        this.nameEnd = nameEnd;
    }

    public double getLatStart() {
        return latStart;
    }

    public void setLatStart(double latStart) {
        this.latStart = latStart;
    }

    public double getLngStart() {
        return lngStart;
    }

    public void setLngStart(double lngStart) {
        this.lngStart = lngStart;
    }

    public double getLatEnd() {
        return latEnd;
    }

    public void setLatEnd(double latEnd) {
        this.latEnd = latEnd;
    }

    public double getLngEnd() {
        return lngEnd;
    }

    public void setLngEnd(double lngEnd) {
        this.lngEnd = lngEnd;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Names holding the history separator get it broken up ("<#>" becomes "<# >"), so the stored
     * history always splits back into the same entries.
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("nameStart", safeName(nameStart));
        json.put("nameEnd", safeName(nameEnd));
        json.put("latStart", latStart);
        json.put("lngStart", lngStart);
        json.put("latEnd", latEnd);
        json.put("lngEnd", lngEnd);
        json.put("time", time);
        return json;
    }

    /**
     * Reads the fields written by toJSON; missing keys leave null names and zero numbers, and a
     * null object changes nothing.
     */
    public void fromJSON(JSONObject json) {
        if (json == null) {
            return;
        }
        // isNull is checked first so that a missing or null name comes back as null, never as
        // text.
        nameStart = json.isNull("nameStart") ? null : json.optString("nameStart");
        nameEnd = json.isNull("nameEnd") ? null : json.optString("nameEnd");
        // A missing coordinate reads as 0, so two entries missing the same keys compare equal.
        latStart = json.optDouble("latStart", 0);
        lngStart = json.optDouble("lngStart", 0);
        latEnd = json.optDouble("latEnd", 0);
        lngEnd = json.optDouble("lngEnd", 0);
        time = json.optLong("time", 0);
    }

    private static String safeName(String name) {
        // For example "A<#>B" becomes "A<# >B". A null name stays null, put then stores no key,
        // and fromJSON reads the missing key back as null.
        return name == null ? null : name.replace(SEPARATOR, "<# >");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RouteHistoryModel)) {
            return false;
        }
        RouteHistoryModel other = (RouteHistoryModel) o;
        // Names and time are left out, so the same coordinates planned under other names or at a
        // later time still match. Double.compare treats NaN as equal to itself, in step with the
        // Double hash codes used below.
        return Double.compare(latStart, other.latStart) == 0
                && Double.compare(lngStart, other.lngStart) == 0
                && Double.compare(latEnd, other.latEnd) == 0
                && Double.compare(lngEnd, other.lngEnd) == 0;
    }

    @Override
    public int hashCode() {
        // Built from the same four coordinates as equals. A field added to one must be added to
        // the other.
        int result = Double.valueOf(latStart).hashCode();
        result = 31 * result + Double.valueOf(lngStart).hashCode();
        result = 31 * result + Double.valueOf(latEnd).hashCode();
        result = 31 * result + Double.valueOf(lngEnd).hashCode();
        return result;
    }
}

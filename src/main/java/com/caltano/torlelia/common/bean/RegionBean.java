package com.caltano.torlelia.common.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One region (province) of assets/city.json and the names of its cities. An entry looks like
 * {"name":"河北省","cities":["石家庄市","唐山市"]}; a city may also be given as an object with a
 * "name".
 */
public class RegionBean {
    private String name;
    private List<String> child = new ArrayList<>();

    public RegionBean() {
    }

    /**
     * A null object leaves the region empty: no name and no cities.
     */
    public void fromJSON(JSONObject json) {
        // Each call starts a fresh list, so parsing again never keeps cities from an earlier
        // object.
        child = new ArrayList<>();
        if (json == null) {
            name = null;
            return;
        }
        // A missing name stays null rather than becoming an empty string.
        name = json.optString("name", null);
        JSONArray cities = json.optJSONArray("cities");
        if (cities == null) {
            return;
        }
        for (int i = 0; i < cities.length(); i++) {
            JSONObject cityObject = cities.optJSONObject(i);
            // Object entries give their "name", and anything else is read as a string. Null and
            // empty names are dropped, so list positions need not match the file.
            String city = cityObject != null ? cityObject.optString("name", null) : cities.optString(i, null);
            if (city != null && !city.isEmpty()) {
                child.add(city);
            }
        }
    }

    public String getName() {
        return name;
    }

    /**
     * The city names, in file order; never null.
     */
    public List<String> getChild() {
        return child;
    }
}

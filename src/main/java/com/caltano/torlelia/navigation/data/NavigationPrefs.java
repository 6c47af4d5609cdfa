/*
 * Persists navigation state through SharePreferenceUtils: the current and search city, the city
 * code, and the last coordinates stored as strings with fixed fallbacks. It also keeps two
 * most-recent-first histories capped at 20 entries. Search keywords are joined with '/', and route
 * models are serialized to JSON and joined with '<#>'. Each add or remove loads the whole list,
 * edits it and writes it back through the matching save method, and the loaders return null rather
 * than an empty list when nothing is stored.
 */
package com.caltano.torlelia.navigation.data;

import android.text.TextUtils;
import android.util.Log;

import com.torlelia.net.net.util.SharePreferenceUtils;
import com.caltano.torlelia.common.bean.RouteHistoryModel;
import com.caltano.torlelia.navigation.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存与导航相关的状态
 */
public class NavigationPrefs {


    public static void setCity(String city) {
        SharePreferenceUtils.put("city", city);
    }

    public static String getCity() {
        return (String) SharePreferenceUtils.get("city", "北京");
    }

    public static void setCityCode(String cityCode) {
        SharePreferenceUtils.put("cityCode", cityCode);
    }

    public static void setSearchCity(String city) {
        SharePreferenceUtils.put("city2", city);
    }

    public static String getSearchCity() {
        // The search city lives under its own key and falls back to the current city until it is
        // set.
        return (String) SharePreferenceUtils.get("city2", getCity());
    }


    public static void setLongitude(double longitude) {
        // Doubles are stored as text and parsed back by the getters.
        SharePreferenceUtils.put("longitude", longitude + "");
    }

    public static double getLongitude() {
        String longitude = (String) SharePreferenceUtils.get("longitude", "");
        // An unset or empty value falls back to a fixed default, and a stored value that is not a
        // number would make parseDouble throw.
        if (longitude != null && !longitude.isEmpty())
            return Double.parseDouble(longitude);
        else
            return 116.403963;
    }

    public static void setLatitude(double latitude) {
        SharePreferenceUtils.put("latitude", latitude + "");
    }

    public static double getLatitude() {
        String latitude = (String) SharePreferenceUtils.get("latitude", "");
        if (latitude != null && !latitude.isEmpty()) {
            return Double.parseDouble(latitude);
        } else
            return 39.915119;
    }

    public static void addSearchHistory(String key) {
        LinkedList<String> linkedList = loadSearchHistory();
        if (linkedList == null) {
            linkedList = new LinkedList<>();
        }
        // 把要添加的放在第一个
        linkedList.remove(key);
        // Removing before re-adding keeps each keyword once, so adding "b" to [a, b, c] gives [b,
        // a, c]. A keyword containing '/' comes back as several entries after the next load.
        linkedList.addFirst(key);
        saveSearchHistory(linkedList);
    }

    public static void removeSearchHistory(String search) {
        if (search == null || search.isEmpty()) {
            return;
        }
        LinkedList<String> linkedList = loadSearchHistory();
        if (linkedList == null) {
            return;
        }
        linkedList.remove(search);
        NavigationPrefs.saveSearchHistory(linkedList);
    }

    public static void saveSearchHistory(LinkedList<String> linkedList) {
        // An empty list writes an empty string, which loadSearchHistory reads back as null.
        if (linkedList != null && !linkedList.isEmpty()) {
            // 限制最多数量
            while (linkedList.size() > 20) {
                // Trimming from the end drops the oldest entries once the list holds more than 20.
                linkedList.removeLast();
            }
            SharePreferenceUtils.put("search_history", StringUtils.join(linkedList, "/"));
        } else {
            SharePreferenceUtils.put("search_history", "");
        }
    }

    public static LinkedList<String> loadSearchHistory() {
        String history = (String) SharePreferenceUtils.get("search_history", "");
        // Callers get null, not an empty list, when no history is stored.
        if (TextUtils.isEmpty(history))
            return null;
        String[] split = StringUtils.split(history,
                "/");
        if (split.length > 0) {
            LinkedList<String> linkedList = new LinkedList<>();
            Collections.addAll(linkedList, split);
            return linkedList;
        }

        return null;
    }

    public static void addRouteHistory(RouteHistoryModel historyModel) throws JSONException {
        LinkedList<RouteHistoryModel> linkedList = loadRouteHistory();
        if (linkedList == null) {
            linkedList = new LinkedList<>();
        }
        // 把要添加的放在第一个
        if (linkedList.contains(historyModel)) {
            // Matching relies on RouteHistoryModel.equals, and the result of the removal is only
            // logged.
            boolean remove = linkedList.remove(historyModel);
            Log.e("remove", "remove = " + remove);
        }

        linkedList.addFirst(historyModel);
        saveRouteHistory(linkedList);
    }

    public static void removeRouteHistory(RouteHistoryModel routeHistoryModel) throws JSONException {
        if (routeHistoryModel == null) {
            return;
        }
        LinkedList<RouteHistoryModel> linkedList = loadRouteHistory();
        if (linkedList == null) {
            return;
        }
        linkedList.remove(routeHistoryModel);
        saveRouteHistory(linkedList);
    }

    public static void saveRouteHistory(LinkedList<RouteHistoryModel> linkedList) throws JSONException {
        if (linkedList != null && !linkedList.isEmpty()) {
            // 限制最多数量
            while (linkedList.size() > 20) {
                linkedList.removeLast();
            }
            List<String> strings = new ArrayList<>();
            for (int i = 0; i < linkedList.size(); i++) {
                RouteHistoryModel historyModel = linkedList.get(i);
                // Each model is written as one JSON string, and a JSONException from toJSON stops
                // the save before anything is written.
                strings.add(historyModel.toJSON().toString());
            }

            SharePreferenceUtils.put("route_history", StringUtils.join(strings, "<#>"));
        } else {
            SharePreferenceUtils.put("route_history", "");
        }
    }

    public static LinkedList<RouteHistoryModel> loadRouteHistory() throws JSONException {
        String history = (String) SharePreferenceUtils.get("route_history", "");
        if (TextUtils.isEmpty(history))
            return null;
        String[] split = StringUtils.split(history,
                "<#>");
        if (split.length > 0) {
            LinkedList<RouteHistoryModel> linkedList = new LinkedList<RouteHistoryModel>();
            for (String value : split) {
                RouteHistoryModel historyModel = new RouteHistoryModel();
                // Each segment must be valid JSON, and one malformed segment throws so the whole
                // history fails to load.
                historyModel.fromJSON(new JSONObject(value));
                linkedList.add(historyModel);
            }
            return linkedList;
        }

        return null;
    }
}

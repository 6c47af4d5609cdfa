package com.caltano.torlelia.navigation.data;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.ServiceSettings;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.caltano.torlelia.common.Constant;
import com.caltano.torlelia.common.TypePoi;
import com.caltano.torlelia.common.bean.PoiModel;
import com.caltano.torlelia.common.bean.SearchBaiduPoiModel;
import com.caltano.torlelia.common.event.SearchBaiduPoiEvent;
import com.caltano.torlelia.common.event.StreetMessageEvent;
import com.caltano.torlelia.view.PoiSearchView;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Place search. Domestic keyword, nearby and coordinate searches use the AMap search service and
 * answer the given PoiSearchView on the main thread:
 * <ul>
 * <li>results: setSearchResult(a mutable list of at most PAGE_SIZE places), then
 * onShowData("search");</li>
 * <li>nothing found: setSuggestCityList(..) when AMap suggests other cities, otherwise
 * onNoData("city"); then onNoData("search");</li>
 * <li>errors: onMessage(text).</li>
 * </ul>
 * Pages start at 1. Only the newest request of this instance is answered; replies to requests it
 * has superseded are dropped. The world search (searchWorld) asks the Baidu suggestion service and
 * posts its answer on EventBus as a SearchBaiduPoiEvent.
 */
public class SearchApi {
    private static final int PAGE_SIZE = 20;
    /**
     * Radius of the nearby search, in metres.
     */
    private static final int NEARBY_RADIUS = 5000;
    /**
     * Coordinate systems of searchLatLng's posType.
     */
    private static final int POS_TYPE_GPS = 0;
    private static final int POS_TYPE_AMAP = 1;
    private static final int POS_TYPE_BAIDU = 2;

    private final Context context;
    /**
     * Number of the newest request; AMap replies carrying an older number are ignored.
     */
    private int requestId;
    /**
     * The world request waiting for its reply, or null. Guarded by this.
     */
    private StreetMessageEvent.SearchOverseasListMessageEvent pendingWorld;
    private boolean registered;

    public SearchApi(Context context) {
        // Keeps the application context so a running search does not hold on to an Activity. Falls
        // back to the given context when it has none.
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        // The search service refuses to create any search object until the privacy consent is
        // passed on; the search screens open only after the user has agreed.
        ServiceSettings.updatePrivacyShow(this.context, true, true);
        ServiceSettings.updatePrivacyAgree(this.context, true);
    }

    /**
     * Searches keyword within city (all of China when city is empty), one page of PAGE_SIZE.
     */
    public void searchCity(String keyword, String city, int page, final PoiSearchView view) {
        // Taken before the query starts, so replies to earlier searches of this instance are
        // dropped.
        final int id = newRequest();
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", city == null ? "" : city);
        query.setPageSize(PAGE_SIZE);
        // Pages start at 1.
        query.setPageNum(page);
        startPoiSearch(query, null, id, view);
    }

    /**
     * Searches keyword within NEARBY_RADIUS metres of center, nearest first.
     */
    public void searchNearby(PoiModel center, String keyword, int page, final PoiSearchView view) {
        // The number is taken even when center is null, so an older reply cannot arrive after this
        // onNoData.
        final int id = newRequest();
        if (center == null) {
            view.onNoData("search");
            return;
        }
        LatLng point = new LatLng(center.getLatitude(), center.getLongitude());
        // World places carry BD-09 coordinates from parseWorld. The AMap search expects GCJ-02, so
        // they are converted first.
        if (center.isWorld()) {
            point = convert(point, CoordinateConverter.CoordType.BAIDU);
        }
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", "");
        query.setPageSize(PAGE_SIZE);
        query.setPageNum(page);
        query.setDistanceSort(true);
        PoiSearch.SearchBound bound = new PoiSearch.SearchBound(
                new LatLonPoint(point.latitude, point.longitude), NEARBY_RADIUS, true);
        startPoiSearch(query, bound, id, view);
    }

    /**
     * Answers the place at a coordinate as a one-item list. posType names the coordinate system:
     * POS_TYPE_GPS (0, WGS-84), POS_TYPE_AMAP (1, GCJ-02) or POS_TYPE_BAIDU (2, BD-09); other
     * values count as 0. The place carries GCJ-02 coordinates and is named by its reverse-geocoded
     * address, or by the coordinates where none is known. When the address lookup fails the error
     * is reported with onMessage and the place is still answered, named by its coordinates.
     * Coordinates outside -90..90 / -180..180 give onNoData("search").
     */
    public void searchLatLng(double lat, double lng, int posType, final PoiSearchView view) {
        final int id = newRequest();
        // NaN fails every comparison, so it needs its own check.
        if (Double.isNaN(lat) || Double.isNaN(lng) || lat < -90 || lat > 90 || lng < -180 || lng > 180) {
            view.onNoData("search");
            return;
        }
        LatLng point = new LatLng(lat, lng);
        if (posType == POS_TYPE_BAIDU) {
            point = convert(point, CoordinateConverter.CoordType.BAIDU);
        } else if (posType != POS_TYPE_AMAP) {
            // POS_TYPE_GPS and unknown types
            point = convert(point, CoordinateConverter.CoordType.GPS);
        }
        final PoiModel place = new PoiModel();
        // Locale.US keeps a dot as the decimal point where the locale uses a comma. The input
        // values are shown, not the converted ones: 39.9, 116.4 gives "39.900000,116.400000".
        String coordinates = String.format(Locale.US, "%.6f,%.6f", lat, lng);
        place.setName(coordinates);
        place.setAddress(coordinates);
        place.setLatitude(point.latitude);
        place.setLongitude(point.longitude);
        place.setTypePoi(TypePoi.POINT);
        GeocodeSearch geocodeSearch;
        try {
            // When creation fails, only the error is reported and no place is answered.
            geocodeSearch = new GeocodeSearch(context);
        } catch (AMapException e) {
            view.onMessage(e.getErrorMessage());
            return;
        }
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                // A reply to a superseded or destroyed request is dropped.
                if (id != requestId) {
                    return;
                }
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    // A success without an address keeps the coordinate name.
                    fillAddress(place, result == null ? null : result.getRegeocodeAddress());
                } else {
                    view.onMessage(errorText(rCode));
                }
                List<PoiModel> list = new ArrayList<>();
                list.add(place);
                view.setSearchResult(list);
                view.onShowData("search");
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {
            }
        });
        // 200 is the lookup radius in metres. GeocodeSearch.AMAP states that the point is already
        // in GCJ-02.
        geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(
                new LatLonPoint(point.latitude, point.longitude), 200, GeocodeSearch.AMAP));
    }

    /**
     * Searches places worldwide through the Baidu suggestion service (Constant.getBaiduSearchUrl).
     * The answer is posted on EventBus as a SearchBaiduPoiEvent: success with the places (world
     * set, BD-09 coordinates), or success false with result "search" when nothing was found or the
     * request failed.
     */
    public void searchWorld(String keyword) {
        // Also supersedes any running AMap search. newRequest clears pendingWorld, and the new
        // event is set just after.
        newRequest();
        String url = Constant.getBaiduSearchUrl(encode(keyword));
        StreetMessageEvent.SearchOverseasListMessageEvent event = new StreetMessageEvent.SearchOverseasListMessageEvent();
        // Registers once. The registration lasts until the awaited reply arrives or destroy is
        // called.
        synchronized (this) {
            pendingWorld = event;
            if (!registered) {
                EventBus.getDefault().register(this);
                registered = true;
            }
        }
        // The reply is matched by this event object's identity against pendingWorld.
        HttpRequester.getInstance().sendRequest(url, event);
    }

    /**
     * Drops every running request; nothing is answered afterwards.
     */
    public void destroy() {
        // Every AMap callback still running now fails its id check.
        requestId++;
        synchronized (this) {
            pendingWorld = null;
            if (registered) {
                EventBus.getDefault().unregister(this);
                registered = false;
            }
        }
    }

    /**
     * Reply of the world search's HTTP request, on the request's thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onSearchOverseasListMessageEvent(StreetMessageEvent.SearchOverseasListMessageEvent event) {
        synchronized (this) {
            // Unregisters when the awaited reply arrives or nothing is waiting. A stale reply
            // while a newer request waits keeps the registration for that request.
            boolean current = event == pendingWorld;
            if (current || pendingWorld == null) {
                pendingWorld = null;
                if (registered) {
                    EventBus.getDefault().unregister(this);
                    registered = false;
                }
            }
            if (!current) {
                return;
            }
        }
        // A failed request, unparseable JSON and an empty list all give the same success false /
        // "search" answer.
        List<PoiModel> list = event.success ? parseWorld(event.result) : null;
        SearchBaiduPoiEvent answer = new SearchBaiduPoiEvent();
        if (list != null && !list.isEmpty()) {
            answer.success = true;
            answer.setList(list);
        } else {
            answer.success = false;
            answer.result = "search";
        }
        // Posted on the HTTP reply's thread. Subscribers choose their own thread.
        EventBus.getDefault().post(answer);
    }

    /**
     * Starts a new request: older AMap requests of this instance and a waiting world request are
     * no longer answered.
     */
    private int newRequest() {
        synchronized (this) {
            pendingWorld = null;
        }
        // Numbers only grow, so a callback holding an older number ignores its reply.
        return ++requestId;
    }

    private void startPoiSearch(PoiSearch.Query query, PoiSearch.SearchBound bound, final int id, final PoiSearchView view) {
        PoiSearch poiSearch;
        try {
            poiSearch = new PoiSearch(context, query);
        } catch (AMapException e) {
            view.onMessage(e.getErrorMessage());
            return;
        }
        if (bound != null) {
            poiSearch.setBound(bound);
        }
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int rCode) {
                if (id != requestId) {
                    return;
                }
                deliverPois(result, rCode, view);
            }

            @Override
            public void onPoiItemSearched(PoiItem item, int rCode) {
            }
        });
        poiSearch.searchPOIAsyn();
    }

    private void deliverPois(PoiResult result, int rCode, PoiSearchView view) {
        // On an error, no result or no-data callback follows.
        if (rCode != AMapException.CODE_AMAP_SUCCESS) {
            view.onMessage(errorText(rCode));
            return;
        }
        List<PoiModel> list = new ArrayList<>();
        if (result != null && result.getPois() != null) {
            for (PoiItem item : result.getPois()) {
                PoiModel poi = toPoiModel(item);
                if (poi != null) {
                    list.add(poi);
                }
            }
        }
        // Items without coordinates are dropped, so a page holding only such items counts as
        // nothing found.
        if (list.isEmpty()) {
            List<SuggestionCity> cities = result == null ? null : result.getSearchSuggestionCitys();
            if (cities != null && !cities.isEmpty()) {
                view.setSuggestCityList(cities);
            } else {
                view.onNoData("city");
            }
            // Follows either city answer, so the view always learns that the search is over.
            view.onNoData("search");
            return;
        }
        view.setSearchResult(list);
        view.onShowData("search");
    }

    private static PoiModel toPoiModel(PoiItem item) {
        // An item without coordinates cannot be placed on the map.
        if (item == null || item.getLatLonPoint() == null) {
            return null;
        }
        PoiModel poi = new PoiModel();
        poi.setName(item.getTitle());
        poi.setLatitude(item.getLatLonPoint().getLatitude());
        poi.setLongitude(item.getLatLonPoint().getLongitude());
        poi.setCity(item.getCityName());
        poi.setAdcode(item.getAdCode());
        poi.setUid(item.getPoiId());
        poi.setInfo(item.getTypeDes());
        String snippet = item.getSnippet();
        TypePoi type = typeOf(item.getTypeCode());
        // A station's address lists its lines; without them it is shown as a plain place.
        if (type != TypePoi.POINT && TextUtils.isEmpty(snippet)) {
            type = TypePoi.POINT;
        }
        poi.setTypePoi(type);
        // Without a snippet the address is built from city and district, for example "Shanghai" +
        // "Shanghai Pudong" gives "Shanghai Pudong".
        poi.setAddress(!TextUtils.isEmpty(snippet) ? snippet : join(item.getCityName(), item.getAdName()));
        return poi;
    }

    /**
     * AMap type codes: 1505xx subway and 1506xx light-rail stations, 1507xx bus stops.
     */
    private static TypePoi typeOf(String typeCode) {
        if (TextUtils.isEmpty(typeCode)) {
            return TypePoi.POINT;
        }
        // A type code may list several codes separated by "|". The first code that matches decides
        // the type.
        for (String code : typeCode.split("\\|")) {
            if (code.startsWith("1505") || code.startsWith("1506")) {
                return TypePoi.SUBWAY_STATION;
            }
            if (code.startsWith("1507")) {
                return TypePoi.BUS_STATION;
            }
        }
        return TypePoi.POINT;
    }

    private static void fillAddress(PoiModel place, RegeocodeAddress address) {
        if (address == null) {
            return;
        }
        String formatted = address.getFormatAddress();
        if (!TextUtils.isEmpty(formatted)) {
            place.setName(formatted);
            place.setAddress(formatted);
        }
        // Municipalities have no separate city; their province is the city.
        place.setCity(!TextUtils.isEmpty(address.getCity()) ? address.getCity() : address.getProvince());
        place.setAdcode(address.getAdCode());
    }

    private List<PoiModel> parseWorld(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        SearchBaiduPoiModel model;
        try {
            model = new Gson().fromJson(json, SearchBaiduPoiModel.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
        // Status 0 is the service's "ok".
        if (model == null || model.getStatus() != 0 || model.getResult() == null) {
            return null;
        }
        List<PoiModel> list = new ArrayList<>();
        for (SearchBaiduPoiModel.ResultBean bean : model.getResult()) {
            // Entries without both coordinates are skipped, not answered with 0,0.
            if (bean == null || bean.getLocation() == null
                    || bean.getLocation().getLat() == null || bean.getLocation().getLng() == null) {
                continue;
            }
            PoiModel poi = new PoiModel();
            poi.setName(bean.getName());
            poi.setLatitude(bean.getLocation().getLat());
            poi.setLongitude(bean.getLocation().getLng());
            poi.setCity(bean.getCity());
            poi.setAddress(!TextUtils.isEmpty(bean.getAddress()) ? bean.getAddress() : join(bean.getCity(), bean.getDistrict()));
            poi.setUid(bean.getUid());
            poi.setInfo(bean.getTag());
            poi.setTypePoi(TypePoi.POINT);
            // Marks BD-09 coordinates, which searchNearby converts before using them.
            poi.setWorld(true);
            list.add(poi);
        }
        return list;
    }

    private LatLng convert(LatLng point, CoordinateConverter.CoordType from) {
        LatLng converted = new CoordinateConverter(context).from(from).coord(point).convert();
        // When conversion gives nothing, the unconverted point is used.
        return converted != null ? converted : point;
    }

    private static String join(String first, String second) {
        String a = first == null ? "" : first;
        String b = second == null ? "" : second;
        // Avoids repeating a prefix: join("A City", "A City B District") gives "A City B
        // District". Otherwise the parts are joined with no separator, and two nulls give "".
        return b.startsWith(a) ? b : a + b;
    }

    private static String errorText(int rCode) {
        if (rCode == AMapException.CODE_AMAP_CLIENT_NETWORK_EXCEPTION) {
            // Only network failures get their own message. Every other code is shown as a number.
            return "网络连接失败，请检查网络后重试";
        }
        return "搜索失败（错误码 " + rCode + "）";
    }

    /**
     * Percent-encodes the keyword for a query parameter, spaces as %20.
     */
    private static String encode(String keyword) {
        if (keyword == null) {
            return "";
        }
        try {
            // URLEncoder writes spaces as "+". Turning them into %20 leaves a literal plus,
            // already encoded as %2B, untouched.
            return URLEncoder.encode(keyword, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this branch is not reached.
            return keyword;
        }
    }
}

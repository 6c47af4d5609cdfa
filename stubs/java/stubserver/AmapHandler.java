// Stand-in for AMap's web service, the server that the served search SDK (com.amap.api:search)
// asks for place search, reverse geocoding and route planning. The SDK always asks https on port
// 443: surefire's argLine gives the test JVM the hosts file stubs/data/hosts, which maps AMap's host
// names to the loopback, and this server answers there with the self-signed certificate in
// stubs/data/amap-stand-in.p12, which it also makes the JVM's trust store. Its places are the
// "places" of stubs/data/stubserver-data.json (Baidu's BD-09, as the Baidu suggestion answers
// them), converted to AMap's GCJ-02 with the AMap SDK's own converter. Routes are plain stand-ins:
// a straight line from origin to destination. stubserver.StubServer starts it.
package stubserver;

import static stubserver.StubServer.str;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.conscrypt.Conscrypt;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * POST /v3/place/text: places whose name contains keywords, in city when one is given.
 * POST /v3/place/around: places within radius of location, nearest first, with their distance.
 * Both are paged by offset (page size) and page (from 1), with the total in count.
 * POST /v3/geocode/regeo: the address of the place nearest to location, within REGEO_DISTANCE.
 * POST /v3/direction/driving, /v3/direction/walking, /v4/direction/bicycling: one straight path
 * from origin to destination, its duration at the mode's speed.
 * Anything else (the SDK's device id and privacy reports among them) gets an error reply.
 */
public class AmapHandler implements HttpHandler {
    static final String STORE = "stubs/data/amap-stand-in.p12";
    static final String STORE_PASSWORD = "stand-in";
    /** Largest distance, in metres, at which a point takes a place's address. */
    static final double REGEO_DISTANCE = 5000;
    /** Speeds of the stand-in routes, in metres per second. */
    static final double DRIVE_SPEED = 10;
    static final double WALK_SPEED = 1.2;
    static final double RIDE_SPEED = 4;

    private final List<JsonObject> places = new ArrayList<>();
    private final List<LatLng> points = new ArrayList<>();

    AmapHandler(JsonArray baiduPlaces) {
        CoordinateConverter converter = new CoordinateConverter(null).from(CoordinateConverter.CoordType.BAIDU);
        for (JsonElement element : baiduPlaces) {
            JsonObject place = element.getAsJsonObject();
            JsonObject location = place.getAsJsonObject("location");
            places.add(place);
            points.add(converter.coord(new LatLng(location.get("lat").getAsDouble(), location.get("lng").getAsDouble())).convert());
        }
    }

    /** Serves AMap's host names on the loopback's port 443 (binding it needs root). */
    static HttpsServer start(JsonArray places) throws IOException, GeneralSecurityException {
        char[] password = STORE_PASSWORD.toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(STORE)) {
            store.load(in, password);
        }
        // The SDK trusts what the JVM's default trust store trusts; this must come before its first TLS use.
        System.setProperty("javax.net.ssl.trustStore", STORE);
        System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        // StubServer sends other https to a dead proxy; AMap's hosts go straight to the loopback.
        System.setProperty("http.nonProxyHosts", "*.amap.com");
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509");
        keys.init(store, password);
        // Under Robolectric the JDK's own TLS server fails in class initialisation; Conscrypt's works.
        SSLContext tls = SSLContext.getInstance("TLS", Conscrypt.newProvider());
        tls.init(keys.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "amap-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", new AmapHandler(places));
        server.start();
        return server;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> params = StubServer.parseQuery(ex.getRequestURI().getRawQuery());
            params.putAll(StubServer.parseQuery(StubServer.readText(ex)));
            String path = ex.getRequestURI().getPath();
            JsonObject reply;
            switch (path) {
                case "/v3/place/text":
                    reply = placeText(params);
                    break;
                case "/v3/place/around":
                    reply = placeAround(params);
                    break;
                case "/v3/geocode/regeo":
                    reply = regeo(params);
                    break;
                case "/v3/direction/driving":
                    reply = route(params, DRIVE_SPEED, "驾车", false);
                    break;
                case "/v3/direction/walking":
                    reply = route(params, WALK_SPEED, "步行", false);
                    break;
                case "/v4/direction/bicycling":
                    reply = route(params, RIDE_SPEED, "骑行", true);
                    break;
                default:
                    reply = reply(false, 10002, "SERVICE_NOT_AVAILABLE");
            }
            StubServer.send(ex, 200, reply);
        } finally {
            ex.close();
        }
    }

    private JsonObject placeText(Map<String, String> params) {
        String keywords = params.getOrDefault("keywords", "");
        String city = params.getOrDefault("city", "");
        List<JsonObject> found = new ArrayList<>();
        for (int i = 0; i < places.size(); i++) {
            JsonObject place = places.get(i);
            if (str(place, "name").contains(keywords) && (city.isEmpty() || str(place, "city").startsWith(city))) {
                found.add(poi(place, points.get(i), -1));
            }
        }
        return pois(found, params);
    }

    private JsonObject placeAround(Map<String, String> params) {
        LatLng center = point(params.get("location"));
        if (center == null) {
            return reply(false, 20000, "INVALID_PARAMS");
        }
        String keywords = params.getOrDefault("keywords", "");
        double radius = number(params.get("radius"), 3000);
        List<JsonObject> found = new ArrayList<>();
        for (int i = 0; i < places.size(); i++) {
            double distance = AMapUtils.calculateLineDistance(center, points.get(i));
            if (distance <= radius && str(places.get(i), "name").contains(keywords)) {
                found.add(poi(places.get(i), points.get(i), distance));
            }
        }
        found.sort((a, b) -> Double.compare(a.get("distance").getAsDouble(), b.get("distance").getAsDouble()));
        return pois(found, params);
    }

    private JsonObject regeo(Map<String, String> params) {
        LatLng point = point(params.get("location"));
        if (point == null) {
            return reply(false, 20000, "INVALID_PARAMS");
        }
        JsonObject nearest = null;
        // AMap's reverse geocoding finds an address for any point it covers, with no nearby place
        // needed. This stub gives one only when a place lies within REGEO_DISTANCE, and otherwise
        // answers OK with an empty regeocode.
        double best = REGEO_DISTANCE;
        for (int i = 0; i < places.size(); i++) {
            double distance = AMapUtils.calculateLineDistance(point, points.get(i));
            if (distance <= best) {
                best = distance;
                nearest = places.get(i);
            }
        }
        JsonObject regeocode = new JsonObject();
        if (nearest != null) {
            regeocode.addProperty("formatted_address", str(nearest, "address"));
            JsonObject component = new JsonObject();
            for (String key : new String[]{"province", "city", "citycode", "district", "adcode"}) {
                component.addProperty(key, str(nearest, key));
            }
            regeocode.add("addressComponent", component);
        }
        JsonObject reply = reply(false, 0, "OK");
        reply.add("regeocode", regeocode);
        return reply;
    }

    /** One straight path with one step; the v4 (ride) reply puts it under data instead of route. */
    private JsonObject route(Map<String, String> params, double speed, String mode, boolean v4) {
        LatLng origin = point(params.get("origin"));
        LatLng destination = point(params.get("destination"));
        if (origin == null || destination == null) {
            return reply(v4, 20000, "INVALID_PARAMS");
        }
        // AMap's route service follows roads. This stub measures the straight line between the two
        // points, so its distance is never longer than a real route's.
        long distance = Math.round(AMapUtils.calculateLineDistance(origin, destination));
        long duration = Math.round(distance / speed);
        JsonObject step = new JsonObject();
        step.addProperty("instruction", "沿起终点连线" + mode + distance + "米到达终点");
        step.addProperty("road", "起终点连线");
        step.addProperty("distance", String.valueOf(distance));
        step.addProperty("duration", String.valueOf(duration));
        step.addProperty("polyline", params.get("origin") + ";" + params.get("destination"));
        JsonArray steps = new JsonArray();
        steps.add(step);
        JsonObject path = new JsonObject();
        path.addProperty("distance", String.valueOf(distance));
        path.addProperty("duration", String.valueOf(duration));
        path.add("steps", steps);
        JsonArray paths = new JsonArray();
        paths.add(path);
        JsonObject route = new JsonObject();
        route.addProperty("origin", params.get("origin"));
        route.addProperty("destination", params.get("destination"));
        route.add("paths", paths);
        JsonObject reply = reply(v4, 0, "OK");
        reply.add(v4 ? "data" : "route", route);
        return reply;
    }

    private static JsonObject poi(JsonObject place, LatLng point, double distance) {
        JsonObject poi = new JsonObject();
        poi.addProperty("id", str(place, "uid"));
        poi.addProperty("name", str(place, "name"));
        poi.addProperty("type", str(place, "tag"));
        poi.addProperty("typecode", str(place, "typecode"));
        poi.addProperty("address", str(place, "address"));
        poi.addProperty("location", String.format(Locale.US, "%.6f,%.6f", point.longitude, point.latitude));
        poi.addProperty("pname", str(place, "province"));
        poi.addProperty("cityname", str(place, "city"));
        poi.addProperty("adname", str(place, "district"));
        poi.addProperty("adcode", str(place, "adcode"));
        poi.addProperty("citycode", str(place, "citycode"));
        poi.addProperty("distance", distance < 0 ? "" : String.valueOf(Math.round(distance)));
        return poi;
    }

    /** Page page (from 1) of offset places, with the total in count. */
    private static JsonObject pois(List<JsonObject> found, Map<String, String> params) {
        int size = (int) number(params.get("offset"), 20);
        int page = Math.max(1, (int) number(params.get("page"), 1));
        JsonArray pois = new JsonArray();
        for (int i = (page - 1) * size; i < found.size() && i < page * size; i++) {
            pois.add(found.get(i));
        }
        JsonObject reply = reply(false, 0, "OK");
        reply.addProperty("count", String.valueOf(found.size()));
        reply.add("pois", pois);
        return reply;
    }

    /** A v3 reply's status, info and infocode, or a v4 reply's errcode and errmsg; code 0 is success. */
    private static JsonObject reply(boolean v4, int code, String info) {
        JsonObject reply = new JsonObject();
        if (v4) {
            reply.addProperty("errcode", code);
            reply.addProperty("errmsg", info);
        } else {
            reply.addProperty("status", code == 0 ? "1" : "0");
            reply.addProperty("info", info);
            reply.addProperty("infocode", String.valueOf(code == 0 ? 10000 : code));
        }
        return reply;
    }

    /** "lng,lat" as a point, or null. */
    private static LatLng point(String text) {
        String[] parts = text == null ? new String[0] : text.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            return new LatLng(Double.parseDouble(parts[1].trim()), Double.parseDouble(parts[0].trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double number(String text, double fallback) {
        try {
            return text == null || text.isEmpty() ? fallback : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}

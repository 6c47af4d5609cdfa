// Stand-in for the servers the app talks to: the maker's account/pay/content backend (library
// com.torlelia.net, paths "api/..."), Baidu's street-view id lookup (host sv.map.baidu.com, qt=qsdata;
// the Baidu panorama stand-in asks it too whether a panorama is near a point)
// and Baidu's place suggestion (host api.map.baidu.com, /place/v2/suggestion), and the Google street-view
// server (host streetview.invalid, the street-view web page's requests). Paths under "ad/" are
// delegated to stubserver.AdHandler (the maker's ad-config server); AMap's web service is
// stubserver.AmapHandler, which start() starts beside it. Its data is read from the file
// system: stubs/data/stubserver-data.json relative to the project root (Maven's working directory).
package stubserver;

import com.caltano.torlelia.navigation.CoordinateConverter2;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * In-memory stand-in server on the loopback. start() binds a free port and points the app at it
 * (torlelia.server.url, and http.proxyHost/Port so the hard-coded Baidu http URLs arrive here in
 * proxy form; https goes to a dead proxy). Users live in memory: register-and-login creates,
 * login checks the password, delete removes. A user's features stay empty and an order stays
 * PENDING (CLOSED after {@link #ORDER_TIMEOUT_MS}) until a test calls {@link #markPaid(String)}.
 * <p>
 * Backend replies are {"code":0|1|401, "message":..., "data":...} (401 = token expired; the token
 * comes in the "token" header).
 */
public class StubServer {
    public static final String DATA_FILE = "stubs/data/stubserver-data.json";
    public static final long ORDER_TIMEOUT_MS = 30L * 60 * 1000;
    /** Largest Mercator distance at which qsdata still answers a street view. */
    public static final double NEAR_DISTANCE = 1000;

    private static final int CODE_OK = 0;
    private static final int CODE_ERROR = 1;
    private static final int CODE_TOKEN_EXPIRED = 401;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject data;
    private final HttpServer server;
    private final ExecutorService executor;
    private final HttpHandler adHandler = new AdHandler();
    private HttpsServer amap;

    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final AtomicLong sequence = new AtomicLong(1000);
    private String lastOrderNo;

    private static class User {
        String id;
        String name;
        String password;
        JsonArray features = new JsonArray();
    }

    private static class Order {
        String orderNo;
        String userName;
        JsonObject product;
        String status = "PENDING";
        long created = System.currentTimeMillis();
    }

    private StubServer() throws IOException {
        data = loadData();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    public static StubServer start() {
        try {
            StubServer stub = new StubServer();
            stub.server.start();
            stub.amap = AmapHandler.start(stub.data.getAsJsonArray("places"));
            System.setProperty("torlelia.server.url", "http://localhost:" + stub.port() + "/");
            System.setProperty("http.proxyHost", "localhost");
            System.setProperty("http.proxyPort", String.valueOf(stub.port()));
            System.setProperty("https.proxyHost", "localhost");
            System.setProperty("https.proxyPort", "9");
            return stub;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        amap.stop(0);
        executor.shutdownNow();
    }

    /** The only way an order becomes PAID: grants the product's features to the order's user. */
    public synchronized boolean markPaid(String orderNo) {
        Order order = orders.get(orderNo);
        if (order == null) {
            return false;
        }
        if (!"PAID".equals(order.status)) {
            order.status = "PAID";
            User user = users.get(order.userName);
            if (user != null) {
                grant(user, order.product);
            }
        }
        return true;
    }

    public synchronized boolean closeOrder(String orderNo) {
        Order order = orders.get(orderNo);
        if (order == null || "PAID".equals(order.status)) {
            return false;
        }
        order.status = "CLOSED";
        return true;
    }

    /** A paid order becomes REFUNDED and its user loses the features of the product. */
    public synchronized boolean refundOrder(String orderNo) {
        Order order = orders.get(orderNo);
        if (order == null || !"PAID".equals(order.status)) {
            return false;
        }
        order.status = "REFUNDED";
        User user = users.get(order.userName);
        if (user != null) {
            for (JsonElement pf : order.product.getAsJsonArray("productFeatures")) {
                removeFeature(user, str(pf.getAsJsonObject(), "feature"));
            }
        }
        return true;
    }

    /** Every token handed out so far expires: the next request with one gets code 401. */
    public synchronized void expireTokens() {
        tokens.clear();
    }

    /** Number of the last confirmed order, or null. */
    public synchronized String lastOrderNo() {
        return lastOrderNo;
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost();
            if (host == null) {
                host = ex.getRequestHeaders().getFirst("Host");
                if (host != null && host.lastIndexOf(':') > host.lastIndexOf(']')) {
                    host = host.substring(0, host.lastIndexOf(':'));
                }
            }
            host = host == null ? "" : host.toLowerCase(Locale.ROOT);
            String path = uri.getPath() == null ? "/" : uri.getPath();
            Map<String, String> query = parseQuery(uri.getRawQuery());
            if ("sv.map.baidu.com".equals(host)) {
                send(ex, 200, qsdata(query));
            } else if ("api.map.baidu.com".equals(host)) {
                if (path.startsWith("/place/v2/suggestion")) {
                    send(ex, 200, suggestion(query));
                } else {
                    send(ex, 404, baiduError("no such Baidu service in the stand-in"));
                }
            } else if ("streetview.invalid".equals(host)) {
                // The street-view server named by ad/public's googlestreetip: the web page's
                // requests to it, fetched by the app's interception, get a small reply.
                send(ex, 200, reply(CODE_OK, path, null));
            } else if (!isLocal(host)) {
                send(ex, 502, baiduError("the stand-in does not serve host " + host));
            } else if (path.startsWith("/ad/")) {
                adHandler.handle(ex);
            } else {
                send(ex, 200, backend(ex, path.substring(1)));
            }
        } catch (RuntimeException e) {
            send(ex, 500, reply(CODE_ERROR, "stand-in error: " + e, null));
        } finally {
            ex.close();
        }
    }

    private static boolean isLocal(String host) {
        return host.isEmpty() || "localhost".equals(host) || host.startsWith("127.")
                || "::1".equals(host) || "[::1]".equals(host);
    }

    // ---------------------------------------------------------------- maker backend

    private synchronized JsonObject backend(HttpExchange ex, String path) throws IOException {
        JsonObject body = readBody(ex);
        User current = userOf(ex.getRequestHeaders().getFirst("token"));
        switch (path) {
            case "api/device/register":
                return reply(CODE_OK, "ok", null);
            case "api/config/list":
                return reply(CODE_OK, "ok", data.get("configs"));
            case "api/user/login":
                return login(str(body, "userName"), str(body, "password"), false);
            case "api/user/registerLogin":
                return login(str(body, "userName"), str(body, "password"), true);
            case "api/user/delete":
                if (current == null) {
                    return tokenExpired();
                }
                if (!current.password.equals(str(body, "password"))) {
                    return reply(CODE_ERROR, "密码错误", null);
                }
                users.remove(current.name);
                tokens.values().removeIf(name -> name.equals(current.name));
                return reply(CODE_OK, "ok", null);
            case "api/user/features":
                return current == null ? tokenExpired() : reply(CODE_OK, "ok", current.features.deepCopy());
            case "api/product/list":
                return reply(CODE_OK, "ok", products(str(body, "feature")));
            case "api/order/confirm":
                return current == null ? tokenExpired() : confirmOrder(current, body);
            case "api/order/status":
                return orderStatus(str(body, "orderNo"));
            case "api/content/streetViews":
                return page(data.getAsJsonArray("streetViews"), body, true);
            case "api/content/panoramas":
                // The app always sends global=false here; panoramas have no such flag.
                return page(data.getAsJsonArray("panoramas"), body, false);
            default:
                return reply(404, "未知接口: " + path, null);
        }
    }

    private JsonObject login(String name, String password, boolean register) {
        if (name.isEmpty() || password.isEmpty()) {
            return reply(CODE_ERROR, "用户名或密码不能为空", null);
        }
        User user = users.get(name);
        if (user == null && register) {
            user = new User();
            user.id = "u" + sequence.incrementAndGet();
            user.name = name;
            user.password = password;
            users.put(name, user);
        }
        if (user == null) {
            return reply(CODE_ERROR, "用户不存在", null);
        }
        if (!user.password.equals(password)) {
            return reply(CODE_ERROR, "密码错误", null);
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.name);
        JsonObject login = new JsonObject();
        login.addProperty("token", token);
        login.addProperty("userId", user.id);
        login.addProperty("userName", user.name);
        login.add("userFeatures", user.features.deepCopy());
        login.add("configs", data.get("configs").deepCopy());
        return reply(CODE_OK, "ok", login);
    }

    private User userOf(String token) {
        String name = token == null ? null : tokens.get(token);
        return name == null ? null : users.get(name);
    }

    private JsonArray products(String feature) {
        JsonArray result = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("products")) {
            for (JsonElement pf : element.getAsJsonObject().getAsJsonArray("productFeatures")) {
                if (feature.isEmpty() || feature.equals(str(pf.getAsJsonObject(), "feature"))) {
                    result.add(element.deepCopy());
                    break;
                }
            }
        }
        return result;
    }

    private JsonObject confirmOrder(User user, JsonObject body) throws IOException {
        JsonObject product = null;
        for (JsonElement element : data.getAsJsonArray("products")) {
            if (str(element.getAsJsonObject(), "id").equals(str(body, "productId"))) {
                product = element.getAsJsonObject();
            }
        }
        if (product == null) {
            return reply(CODE_ERROR, "商品不存在", null);
        }
        String payType = str(body, "payType");
        if (!"ALIPAY_APP".equals(payType) && !"WXPAY_APP".equals(payType)) {
            return reply(CODE_ERROR, "不支持的支付方式", null);
        }
        Order order = new Order();
        order.orderNo = "SO" + sequence.incrementAndGet();
        order.userName = user.name;
        order.product = product;
        orders.put(order.orderNo, order);
        lastOrderNo = order.orderNo;

        JsonObject pay = new JsonObject();
        pay.addProperty("orderNo", order.orderNo);
        if ("ALIPAY_APP".equals(payType)) {
            pay.addProperty("orderInfo", "app_id=stand-in&method=alipay.trade.app.pay&out_trade_no=" + order.orderNo
                    + "&total_amount=" + str(product, "price")
                    + "&subject=" + URLEncoder.encode(str(product, "name"), "UTF-8") + "&sign=stand-in");
        } else {
            JsonObject configs = data.getAsJsonObject("configs");
            pay.addProperty("appId", configs.has("wxappId") ? configs.get("wxappId").getAsString() : "");
            // Real WeChat Pay app parameters carry the merchant's partner id and a sign computed
            // over the other fields. Here both are fixed text, and the prepay id is "wx" plus the
            // order number rather than an id issued by WeChat Pay.
            pay.addProperty("partnerId", "stand-in");
            pay.addProperty("prepayId", "wx" + order.orderNo);
            pay.addProperty("nonceStr", UUID.randomUUID().toString().replace("-", ""));
            pay.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            pay.addProperty("packageValue", "Sign=WXPay");
            pay.addProperty("sign", "stand-in");
        }
        return reply(CODE_OK, "ok", pay);
    }

    private JsonObject orderStatus(String orderNo) {
        Order order = orders.get(orderNo);
        if (order == null) {
            return reply(CODE_ERROR, "订单不存在", null);
        }
        if ("PENDING".equals(order.status) && System.currentTimeMillis() - order.created > ORDER_TIMEOUT_MS) {
            order.status = "CLOSED";
        }
        JsonObject status = new JsonObject();
        status.addProperty("orderNo", order.orderNo);
        status.addProperty("payStatus", order.status);
        return reply(CODE_OK, "ok", status);
    }

    private void grant(User user, JsonObject product) {
        long now = System.currentTimeMillis();
        for (JsonElement element : product.getAsJsonArray("productFeatures")) {
            JsonObject pf = element.getAsJsonObject();
            String feature = str(pf, "feature");
            JsonObject old = removeFeature(user, feature);
            boolean limitAmount = bool(pf, "limitAmount") && (old == null || bool(old, "limitAmount"));
            boolean limitTime = bool(pf, "limitExpireTime") && (old == null || bool(old, "limitExpireTime"));
            JsonObject uf = new JsonObject();
            uf.addProperty("feature", feature);
            uf.addProperty("limitAmount", limitAmount);
            uf.addProperty("amount", limitAmount ? (int) (num(pf, "amount") + (old == null ? 0 : num(old, "amount"))) : 0);
            uf.addProperty("limitExpireTime", limitTime);
            long expire = 0;
            if (limitTime) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(Math.max(now, old == null ? 0 : (long) num(old, "expireTime")));
                String unit = str(pf, "expireUnit");
                int field = "YEAR".equals(unit) ? Calendar.YEAR : "MONTH".equals(unit) ? Calendar.MONTH : Calendar.DAY_OF_MONTH;
                calendar.add(field, (int) num(pf, "expireLength"));
                expire = calendar.getTimeInMillis();
            }
            uf.addProperty("expireTime", expire);
            user.features.add(uf);
        }
    }

    private static JsonObject removeFeature(User user, String feature) {
        JsonObject removed = null;
        for (Iterator<JsonElement> it = user.features.iterator(); it.hasNext(); ) {
            JsonObject uf = it.next().getAsJsonObject();
            if (feature.equals(str(uf, "feature"))) {
                removed = uf;
                it.remove();
            }
        }
        return removed;
    }

    /** Filters by title keyword (and the global flag), then cuts page {page} of {size}. */
    private static JsonObject page(JsonArray items, JsonObject body, boolean useGlobalFlag) {
        String keyword = str(body, "keyword").trim();
        boolean global = bool(body, "global");
        int page = Math.max(0, (int) num(body, "page"));
        int size = (int) num(body, "size");
        size = size <= 0 ? 20 : Math.min(size, 100);
        JsonArray matches = new JsonArray();
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            if (useGlobalFlag && bool(item, "global") != global) {
                continue;
            }
            if (!keyword.isEmpty() && !str(item, "title").contains(keyword)) {
                continue;
            }
            matches.add(item.deepCopy());
        }
        JsonArray content = new JsonArray();
        for (int i = page * size; i < matches.size() && i < (page + 1) * size; i++) {
            content.add(matches.get(i));
        }
        JsonObject paged = new JsonObject();
        paged.add("content", content);
        paged.addProperty("page", page);
        paged.addProperty("size", size);
        paged.addProperty("total", matches.size());
        return reply(CODE_OK, "ok", paged);
    }

    private static JsonObject tokenExpired() {
        return reply(CODE_TOKEN_EXPIRED, "登录已失效，请重新登录", null);
    }

    private static JsonObject reply(int code, String message, JsonElement payload) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        if (payload != null) {
            reply.add("data", payload);
        }
        return reply;
    }

    // ---------------------------------------------------------------- Baidu

    /** {"result":{"error":0},"content":[{"ID","X","Y"}]} for the nearest Baidu street view, else []. */
    private JsonObject qsdata(Map<String, String> query) {
        JsonObject reply = new JsonObject();
        JsonObject result = new JsonObject();
        JsonArray content = new JsonArray();
        reply.add("result", result);
        reply.add("content", content);
        double x;
        double y;
        try {
            x = Double.parseDouble(query.get("x"));
            y = Double.parseDouble(query.get("y"));
        } catch (RuntimeException e) {
            result.addProperty("error", 1);
            return reply;
        }
        result.addProperty("error", "qsdata".equals(query.get("qt")) ? 0 : 1);
        if (!"qsdata".equals(query.get("qt"))) {
            return reply;
        }
        JsonObject nearest = null;
        Map<String, Double> nearestPoint = null;
        double best = NEAR_DISTANCE;
        for (JsonElement element : data.getAsJsonArray("streetViews")) {
            JsonObject sv = element.getAsJsonObject();
            if (!"baidu".equals(str(sv, "panoType")) || str(sv, "panoId").isEmpty()) {
                continue;
            }
            Map<String, Double> point = CoordinateConverter2.convert(num(sv, "longitude"), num(sv, "latitude"));
            double distance = Math.hypot(point.get("x") - x, point.get("y") - y);
            if (distance <= best) {
                best = distance;
                nearest = sv;
                nearestPoint = point;
            }
        }
        if (nearest != null) {
            JsonObject entry = new JsonObject();
            entry.addProperty("ID", str(nearest, "panoId"));
            entry.addProperty("X", nearestPoint.get("x").intValue());
            entry.addProperty("Y", nearestPoint.get("y").intValue());
            content.add(entry);
        }
        return reply;
    }

    /** Baidu suggestion shape: {status, message, result:[{name, location{lat,lng}, uid, ...}]}. */
    private JsonObject suggestion(Map<String, String> query) {
        // Only the query parameter is read; region, city_limit and ak are ignored, unlike Baidu's
        // suggestion service, which requires region and ak. A place matches only when its name
        // contains the trimmed keyword as a plain substring, and results keep the data file's
        // order rather than being ranked.
        String keyword = query.getOrDefault("query", "").trim();
        if (keyword.isEmpty()) {
            return baiduError("Parameter Invalid");
        }
        JsonArray result = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("places")) {
            JsonObject place = element.getAsJsonObject();
            if (!str(place, "name").contains(keyword)) {
                continue;
            }
            JsonObject entry = new JsonObject();
            // Only these keys are copied, and only when the place has them, so a place lacking,
            // say, "uid" gives an entry without it rather than one with an empty value.
            for (String key : new String[]{"name", "location", "uid", "city", "district", "business", "cityid", "tag", "address"}) {
                if (place.has(key)) {
                    entry.add(key, place.get(key).deepCopy());
                }
            }
            result.add(entry);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 0);
        reply.addProperty("message", "ok");
        reply.add("result", result);
        return reply;
    }

    private static JsonObject baiduError(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 2);
        reply.addProperty("message", message);
        return reply;
    }

    // ---------------------------------------------------------------- plumbing

    private static JsonObject loadData() throws IOException {
        File file = new File(DATA_FILE);
        if (!file.isFile()) {
            throw new IOException("stand-in data file not found: " + file.getAbsolutePath()
                    + " (run from the project root)");
        }
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            // Lenient parsing lets the file start with // comments.
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private static JsonObject readBody(HttpExchange ex) throws IOException {
        String text = readText(ex).trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        JsonElement element = JsonParser.parseString(text);
        return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    static String readText(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return query;
    }

    static void send(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static boolean bool(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value != null && !value.isJsonNull() && value.getAsBoolean();
    }

    private static double num(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? 0 : value.getAsDouble();
    }
}

/*
 * Builds one OkHttpClient and one Gson per process and caches one dynamic proxy per service
 * interface. A proxy call goes through invoke, which picks the path and the body, and then through
 * post. post resolves the base URL, adds the cached token, runs the call on the calling thread and
 * parses the reply with the method's generic return type. Every failure path returns
 * DataResponse.fail instead of throwing, so callers only branch on the code. The base URL is
 * looked up again on each request; the manifest fallback needs NetApplication.onCreate to have run
 * first.
 */
package com.torlelia.net.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.torlelia.net.net.event.TokenEvent;
import com.torlelia.net.net.util.PublicUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * HTTP client of the maker backend. Service interfaces are turned into proxies whose methods do a
 * synchronous POST of their JSON argument to getServerUrl() + the method's {@link Post} path and
 * return the parsed DataResponse (never null; a transport failure gives a failed reply). The login
 * token goes in the "token" header. A token-expired reply drops the cached token and posts
 * TokenEvent.
 */
public class HttpUtils {
    public static final String SERVER_URL_META = "TORLELIA_SERVER_URL";
    public static final String SERVER_URL_PROPERTY = "torlelia.server.url";
    public static final String TOKEN_HEADER = "token";

    /**
     * Content type of every request body, since each body is a Gson JSON string.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * volatile is what makes the double-checked locking in getInstance work: without it, another
     * thread could see a reference to a partly built instance.
     */
    private static volatile HttpUtils instance;

    private final OkHttpClient client;
    private final Gson gson = new Gson();
    /**
     * Proxies hold no state of their own. So if two threads race past the check in getService and
     * both build one, the later put wins and either proxy behaves the same.
     */
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    private HttpUtils() {
        // A request that stalls past these limits (15 s to connect, 30 s to read or write) ends in
        // an IOException, which post turns into a failed reply.
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    public static HttpUtils getInstance() {
        if (instance == null) {
            synchronized (HttpUtils.class) {
                if (instance == null) {
                    instance = new HttpUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Base URL of the maker backend, ending in "/": the system property torlelia.server.url when
     * set, else the manifest meta-data TORLELIA_SERVER_URL; "" when neither is set.
     */
    public static String getServerUrl() {
        // The system property wins over the manifest, so tests or debug builds can point at
        // another server without rebuilding.
        String url = System.getProperty(SERVER_URL_PROPERTY);
        if (url == null || url.trim().isEmpty()) {
            Context context = NetApplication.getContext();
            url = context == null ? "" : PublicUtil.metadata(context, SERVER_URL_META);
        }
        url = url == null ? "" : url.trim();
        // Adds the separator the @Post paths leave out: a base ending in "x" becomes "x/", so
        // baseUrl + "api/user/login" has exactly one slash. A base that already ends in "/" is
        // left as it is.
        if (!url.isEmpty() && !url.endsWith("/")) {
            url = url + "/";
        }
        return url;
    }

    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> service) {
        Object proxy = services.get(service);
        if (proxy == null) {
            proxy = Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                    (self, method, args) -> invoke(service, self, method, args));
            services.put(service, proxy);
        }
        return (T) proxy;
    }

    private Object invoke(Class<?> service, Object self, Method method, Object[] args) {
        // Object methods are answered locally, so a proxy can sit in a map or be logged without
        // sending a request. equals is by identity and toString names the interface.
        if (method.getDeclaringClass() == Object.class) {
            switch (method.getName()) {
                case "equals":
                    return self == args[0];
                case "hashCode":
                    return System.identityHashCode(self);
                default:
                    return service.getName() + " proxy";
            }
        }
        Post post = method.getAnnotation(Post.class);
        // A method without @Post is posted to its own name as the path.
        String path = post != null ? post.value() : method.getName();
        // A missing or null argument is replaced by a new BaseDto, so every request still has a
        // JSON body.
        Object body = args != null && args.length > 0 && args[0] != null ? args[0] : new BaseDto();
        // Passing the generic return type, for example DataResponse<List<ProductVO>>, lets Gson
        // build the nested data objects; with only the raw class, data would come back as generic
        // maps.
        return post(path, body, method.getGenericReturnType());
    }

    private DataResponse<?> post(String path, Object body, Type replyType) {
        String baseUrl = getServerUrl();
        // Checked before building the request because OkHttp's url() rejects a relative URL such
        // as a bare path with an exception.
        if (TextUtils.isEmpty(baseUrl)) {
            return DataResponse.fail("未配置服务器地址");
        }
        Request.Builder builder = new Request.Builder()
                .url(baseUrl + path)
                .post(RequestBody.create(JSON, gson.toJson(body)));
        // The token is read on every call, so a login or clearToken takes effect on the very next
        // request.
        String token = CacheUtils.getToken();
        if (!TextUtils.isEmpty(token)) {
            builder.header(TOKEN_HEADER, token);
        }
        DataResponse<?> reply;
        // try-with-resources closes the response, and so frees its connection, on every exit,
        // including the early return for an HTTP error.
        try (Response response = client.newCall(builder.build()).execute()) {
            // For a non-2xx status such as 500, the body is never parsed. So token expiry is only
            // recognised from the code inside a 2xx envelope, not from an HTTP 401 status.
            if (!response.isSuccessful()) {
                return DataResponse.fail("服务器错误(" + response.code() + ")");
            }
            ResponseBody responseBody = response.body();
            // An empty body makes Gson return null, which is handled below as a missing reply.
            String text = responseBody == null ? "" : responseBody.string();
            reply = gson.fromJson(text, replyType);
        } catch (IOException e) {
            return DataResponse.fail("网络请求失败，请检查网络");
        } catch (RuntimeException e) {
            return DataResponse.fail("数据解析失败");
        }
        if (reply == null) {
            return DataResponse.fail("服务器无响应数据");
        }
        if (reply.isTokenExpired()) {
            // The token is cleared before the event is posted, so a subscriber that reads the
            // cache already sees no token. The reply is still returned, so the caller also sees
            // the expired code.
            CacheUtils.clearToken();
            EventBus.getDefault().post(new TokenEvent());
        }
        return reply;
    }
}

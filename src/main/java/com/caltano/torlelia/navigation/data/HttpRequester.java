/*
 * Sends asynchronous HTTP GET requests and reports each outcome through EventBus. getInstance
 * returns one shared object that a holder class creates lazily. sendRequest builds a fresh client
 * with 40-second timeouts and enqueues the call, and the callback fills the caller's event before
 * posting it. The event is posted on success, on HTTP error and on failure, so subscribers must
 * check its success flag.
 */
package com.caltano.torlelia.navigation.data;

import com.caltano.torlelia.common.event.BaseMessageEvent;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class HttpRequester {

    private HttpRequester() {
    }

    private OkHttpClient buildHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(40, TimeUnit.SECONDS);
        builder.readTimeout(40, TimeUnit.SECONDS);
        builder.writeTimeout(40, TimeUnit.SECONDS);
        return builder.build();
    }

    private Headers createHeaders() {
        return new Headers.Builder().build();
    }

    public static HttpRequester getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void sendRequest(final String url, final BaseMessageEvent event) {
        // A new client is built for every request, so no connection pool is shared between calls.
        OkHttpClient okHttpClient = buildHttpClient();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.headers(createHeaders());
        Request request = builder.build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures post the event without touching result or success.
                postEvent();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Non-2xx responses skip this block and are posted with result and success as
                    // the caller left them.
                    if (response.isSuccessful()) {
                        event.result = response.body().string();
                        event.success = true;
                    }
                    response.close();
                    // The event is posted from OkHttp's callback thread, not from the main thread.
                    EventBus.getDefault().post(event);
                } catch (Exception e) {
                    postEvent();
                }
            }

            private void postEvent() {
                EventBus.getDefault().post(event);
            }
        });
    }


    private static class SingletonHolder {
        private static HttpRequester INSTANCE = new HttpRequester();
    }
}

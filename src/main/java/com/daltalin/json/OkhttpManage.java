/*
 * Wraps one shared OkHttpClient behind a singleton created on first use. get and post both build a
 * Request whose address may be pointed at the SERVER_PROPERTY host, then hand it to enqueue.
 * enqueue turns OkHttp's background callbacks into a single Callback call posted to the
 * main-thread handler, and copies the caller's tag into the OkhttpSuccess or OkhttpFailure. A
 * status outside 200 to 299 and a failed body read both take the failure path.
 */
package com.daltalin.json;

import android.os.Handler;
import android.os.Looper;

import com.daltalin.bean.OkhttpFailure;
import com.daltalin.bean.OkhttpSuccess;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One OkHttpClient for the whole app. Requests run in the background and their answers are handed
 * to the Callback on the main thread, since every caller touches views there.
 */
public class OkhttpManage {
    /**
     * System property naming the server every request goes to, e.g. http://127.0.0.1:8080; the
     * path and query of the written URL are kept. Unset, URLs go out as written.
     */
    public static final String SERVER_PROPERTY = "server.url";

    /**
     * Set once by getInstance; the method is synchronized, so two threads cannot each create an
     * instance.
     */
    private static OkhttpManage okhttpManage;
    /**
     * One client for all requests lets them share its connection pool and dispatcher threads.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized OkhttpManage getInstance() {
        if (okhttpManage == null) {
            okhttpManage = new OkhttpManage();
        }
        return okhttpManage;
    }

    public void get(String url, String tag, Callback callback) {
        enqueue(new Request.Builder().url(address(url)).build(), tag, callback);
    }

    public void post(String url, String tag, Map<String, String> params, Callback callback) {
        FormBody.Builder body = new FormBody.Builder();
        // Params are form-encoded in the map's iteration order, which a LinkedHashMap keeps as
        // inserted.
        for (Map.Entry<String, String> param : params.entrySet()) {
            body.add(param.getKey(), param.getValue());
        }
        enqueue(new Request.Builder().url(address(url)).post(body.build()).build(), tag, callback);
    }

    private HttpUrl address(String url) {
        HttpUrl written = HttpUrl.get(url);
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null) {
            return written;
        }
        return HttpUrl.get(server).newBuilder().encodedPath(written.encodedPath())
                .encodedQuery(written.encodedQuery()).build();
    }

    private void enqueue(Request request, final String tag, final Callback callback) {
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final OkhttpFailure failure = new OkhttpFailure();
                failure.tag = tag;
                failure.e = e;
                // Posting to the main-looper handler moves the callback off OkHttp's worker
                // thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(failure);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Reading the body can itself throw IOException, which takes the same failure
                    // path as a bad status.
                    String body = response.body().string();
                    // An unsuccessful status is a failure too, whatever its body says.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + request.url());
                    }
                    final OkhttpSuccess success = new OkhttpSuccess();
                    success.setTag(tag);
                    success.setStringJson(body);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(success);
                        }
                    });
                } catch (IOException e) {
                    // Reuses the network-failure handler, so the caller gets one onFailure
                    // whatever the cause; the finally still closes the response.
                    onFailure(call, e);
                } finally {
                    response.close();
                }
            }
        });
    }
}

/*
 * Sends a JSON PUT through one shared OkHttp client and hands the raw response text to a
 * HttpDoneListener on the main thread. executePut serializes params with Gson and enqueues the
 * call; both OkHttp callbacks run on OkHttp worker threads and go through post, which switches to
 * the main looper and picks the success or failure method.
 */
package com.obveren.myutils.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 直接用 okhttp 发 PUT 请求, 返回原始字符串 (和 RetrofitManger 同一个 baseUrl)
 */
public class RookieHttpManger {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * PUT BASE_URL + relativeUrl, body 为 params 的 Gson JSON; 结果回到主线程
     */
    public static void executePut(Context context, String relativeUrl, Object params,
                                  final HttpDoneListener listener) {
        Request request = new Request.Builder()
                .url(RetrofitManger.BASE_URL + relativeUrl)
                .put(RequestBody.create(JSON, new Gson().toJson(params)))
                .build();
        // enqueue returns at once; the listener is only reached later through the main-looper
        // handler.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network error has no HTTP status, so -1 is passed as the code with the
                // exception message as text.
                post(listener, false, -1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx reply still delivers its body; isSuccessful picks the method, e.g.
                    // a 404 arrives as requestFailed(404, body).
                    post(listener, response.isSuccessful(), response.code(), response.body().string());
                } catch (IOException e) {
                    // Reading the body can fail mid-stream; that is reported like a network error,
                    // with code -1.
                    onFailure(call, e);
                }
            }
        });
    }

    private static void post(final HttpDoneListener listener, final boolean ok, final int code,
                             final String body) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    listener.requestSuccess(body);
                } else {
                    listener.requestFailed(code, body);
                }
            }
        });
    }
}

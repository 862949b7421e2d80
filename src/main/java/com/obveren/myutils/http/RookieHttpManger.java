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
    private static OkHttpClient client;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /**
     * PUT BASE_URL + relativeUrl, body 为 params 的 Gson JSON; 结果回到主线程
     */
    public static void executePut(Context context, String relativeUrl, Object params,
                                  final HttpDoneListener listener) {
        String json = new Gson().toJson(params);
        Request request = new Request.Builder()
                .url(RetrofitManger.BASE_URL + relativeUrl)
                .put(RequestBody.create(JSON, json))
                .build();
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postFailed(listener, -1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final boolean ok = response.isSuccessful();
                final String body;
                try {
                    body = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    postFailed(listener, -1, e.getMessage());
                    return;
                } finally {
                    response.close();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (ok) {
                            listener.requestSuccess(body);
                        } else {
                            listener.requestFailed(code, body);
                        }
                    }
                });
            }
        });
    }

    private static void postFailed(final HttpDoneListener listener, final int code, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.requestFailed(code, msg);
                }
            }
        });
    }
}

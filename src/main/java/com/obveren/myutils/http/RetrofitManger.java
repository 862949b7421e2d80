/*
 * Lazily builds one shared Retrofit instance with a Gson converter and the same base URL that
 * RookieHttpManger prepends to its relative paths.
 */
package com.obveren.myutils.http;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 单例, 所有接口共用一个 baseUrl
 */
public class RetrofitManger {

    /**
     * 接口地址, 以 / 结尾; 可用系统属性 suyihua.base_url 覆盖
     */
    public static final String BASE_URL = System.getProperty("suyihua.base_url", "http://127.0.0.1:8360/");

    private static Retrofit retrofit;

    /**
     * Synchronized so two first callers cannot build two instances; later calls return the cached
     * one.
     */
    public static synchronized Retrofit initRetrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}

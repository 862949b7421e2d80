/*
 * Callbacks RookieHttpManger runs on the main looper after each PUT.
 */
package com.obveren.myutils.http;

/**
 * RookieHttpManger 的回调, 在主线程调用
 */
public interface HttpDoneListener {
    void requestSuccess(String string);

    void requestFailed(int statusCode, String t);
}

/*
 * Runs once when the app process starts, initialising key-value storage under the name "suyihua"
 * before starting push messaging.
 */
package com.obveren.suyihua;

import android.app.Application;

import com.tumblr.remember.Remember;

import io.yunba.android.manager.YunBaManager;

/**
 * 应用入口: 初始化本地存储和推送
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Remember.init(this, "suyihua");
        YunBaManager.start(this);
    }
}

/**
 * 替身：代替 tumblr Remember 库（键值存储，注册表中已取不到）。
 * 只写了本应用调用的方法，数据存在设备的 SharedPreferences 里。
 */
package com.tumblr.remember;

import android.content.Context;
import android.content.SharedPreferences;

public class Remember {

    /**
     * Reads and writes use these preferences directly, without the in-memory cache that tumblr
     * Remember keeps in front of them.
     */
    private static SharedPreferences preferences;

    /**
     * 在 Application.onCreate 中调用一次，prefsName 为 SharedPreferences 文件名。
     */
    public static void init(Context context, String prefsName) {
        preferences = context.getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static String getString(String key, String fallback) {
        return preferences.getString(key, fallback);
    }

    public static void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean fallback) {
        return preferences.getBoolean(key, fallback);
    }

    public static void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int fallback) {
        return preferences.getInt(key, fallback);
    }
}

/*
 * Reads the call log through the content resolver into an ordered map from name to number.
 */
package com.obveren.suyihua.views.widght.contact;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 读取通话记录, 供选择紧急联系人
 */
public class ConstactUtil {

    /**
     * 通话记录中的联系人: 姓名 → 号码, 按时间从新到旧, 没有姓名的跳过, 同名只取最近的号码
     */
    public static Map<String, String> getAllCallRecords(Context context) {
        Map<String, String> map = new LinkedHashMap<>();
        Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[]{CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER},
                null, null, CallLog.Calls.DEFAULT_SORT_ORDER);
        // With no cursor, the result is an empty map, not null.
        if (cursor == null) {
            return map;
        }
        try {
            while (cursor.moveToNext()) {
                // Columns 0 and 1 follow the projection order: name, then number.
                String name = cursor.getString(0);
                String number = cursor.getString(1);
                // Rows come newest first, so the first number kept for a name is its latest: rows
                // (A, 111) then (A, 222) leave A → 111.
                if (TextUtils.isEmpty(name) || map.containsKey(name)) {
                    continue;
                }
                map.put(name, number);
            }
        } finally {
            cursor.close();
        }
        return map;
    }
}

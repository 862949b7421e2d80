/**
 * 替身：代替活体检测 SDK 的检测页（相机设备和活体检测 SDK 不在本项目中重建）。
 * 一个用代码搭的简单页面，点“开始检测”生成检测结果 JSON
 * （query_image_package_result：各项检查通过，query_image_contents 为两张纯色 JPEG 的 Base64），
 * 以 RenLianMsg 发给 PersonInfoActivity 后关闭。
 */
package com.obveren.suyihua.views.activitys.livess.liveness;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obveren.suyihua.domain.event.RenLianMsg;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;

public class SampleLivenessActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.WHITE);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                getResources().getDisplayMetrics());
        root.setPadding(padding, padding, padding, padding);

        TextView tip = new TextView(this);
        tip.setText("人脸识别\n（代替相机与活体检测 SDK）");
        tip.setTextColor(Color.parseColor("#333333"));
        tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tip.setGravity(Gravity.CENTER);
        root.addView(tip, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        Button start = new Button(this);
        start.setText("开始检测");
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = padding;
        root.addView(start, lp);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new RenLianMsg(detect()));
                finish();
            }
        });

        setContentView(root);
    }

    /**
     * 检测结果 JSON：五项检查均通过，四项攻击得分为 0，附两张人脸图片。
     */
    private String detect() {
        JSONObject result = new JSONObject();
        try {
            result.put("is_same_person", true);
            result.put("is_anti_screen_check_passed", true);
            result.put("is_anti_picture_check_passed", true);
            result.put("is_anti_eye_blockage_check_passed", true);
            result.put("is_anti_hole_check_passed", true);
            result.put("is_anti_screen_check_score", 0.0);
            result.put("is_anti_picture_check_score", 0.0);
            result.put("is_anti_eye_blockage_check_score", 0.0);
            result.put("is_anti_hole_check_score", 0.0);
            JSONArray images = new JSONArray();
            images.put(Base64.encodeToString(face(), Base64.NO_WRAP));
            images.put(Base64.encodeToString(face(), Base64.NO_WRAP));
            result.put("query_image_contents", images);
            JSONObject json = new JSONObject();
            json.put("query_image_package_result", result);
            return json.toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    /**
     * 一张 240x320 的纯色图片，JPEG 编码。
     */
    private byte[] face() {
        Bitmap bitmap = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.parseColor("#b3b3b3"));
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
        bitmap.recycle();
        return bos.toByteArray();
    }
}

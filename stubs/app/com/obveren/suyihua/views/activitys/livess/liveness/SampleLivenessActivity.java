/**
 * 替身：代替活体检测 SDK 的检测页（相机设备和活体检测 SDK 不在本项目中重建）。
 * 整个页面是一个“开始检测”按钮，点它生成检测结果 JSON
 * （query_image_package_result：各项检查通过，query_image_contents 为两张纯色 JPEG 的 Base64），
 * 以 RenLianMsg 发给 PersonInfoActivity 后关闭。
 */
package com.obveren.suyihua.views.activitys.livess.liveness;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;

import com.obveren.suyihua.domain.event.RenLianMsg;
import com.obveren.suyihua.views.activitys.livess.idcard_captor.SampleIdcardCaptorActivity;

import de.greenrobot.event.EventBus;

public class SampleLivenessActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Button start = new Button(this);
        start.setText("人脸识别\n（代替相机与活体检测 SDK）\n\n开始检测");
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new RenLianMsg(detect()));
                finish();
            }
        });
        setContentView(start);
    }

    /**
     * 检测结果 JSON：五项检查均通过，四项攻击得分为 0，附两张人脸图片。
     */
    private String detect() {
        String face = Base64.encodeToString(
                SampleIdcardCaptorActivity.picture(240, 320, Color.parseColor("#b3b3b3")), Base64.NO_WRAP);
        return "{\"query_image_package_result\":{"
                + "\"is_same_person\":true,"
                + "\"is_anti_screen_check_passed\":true,"
                + "\"is_anti_picture_check_passed\":true,"
                + "\"is_anti_eye_blockage_check_passed\":true,"
                + "\"is_anti_hole_check_passed\":true,"
                + "\"is_anti_screen_check_score\":0.0,"
                + "\"is_anti_picture_check_score\":0.0,"
                + "\"is_anti_eye_blockage_check_score\":0.0,"
                + "\"is_anti_hole_check_score\":0.0,"
                + "\"query_image_contents\":[\"" + face + "\",\"" + face + "\"]}}";
    }
}

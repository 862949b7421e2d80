/**
 * 替身：代替身份证拍摄与识别 SDK 的拍摄页（相机设备和识别 SDK 不在本项目中重建）。
 * 整个页面是一个“拍摄”按钮，点它生成一张纯色 JPEG 当作身份证照片，
 * 以 IdCardMsg(card_type 的十进制字符串, JPEG 字节) 发给 PersonInfoActivity 后关闭。
 */
package com.obveren.suyihua.views.activitys.livess.idcard_captor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.obveren.suyihua.domain.event.IdCardMsg;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;

public class SampleIdcardCaptorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 0x110 正面，0x111 反面
        final int cardType = getIntent().getIntExtra("card_type", 0x110);

        Button shoot = new Button(this);
        shoot.setText((cardType == 0x110 ? "身份证正面" : "身份证反面") + "\n（代替相机拍摄与身份证识别 SDK）\n\n拍摄");
        shoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new IdCardMsg(String.valueOf(cardType),
                        picture(320, 200, Color.parseColor("#6ea4ff"))));
                finish();
            }
        });
        setContentView(shoot);
    }

    /**
     * 一张纯色的 JPEG 图片，代替相机拍到的照片（活体检测页也用它）。
     */
    public static byte[] picture(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
        return bos.toByteArray();
    }
}

/**
 * 替身：代替身份证拍摄与识别 SDK 的拍摄页（相机设备和识别 SDK 不在本项目中重建）。
 * 一个用代码搭的简单页面，点“拍摄”生成一张纯色 JPEG 当作身份证照片，
 * 以 IdCardMsg(card_type 的十进制字符串, JPEG 字节) 发给 PersonInfoActivity 后关闭。
 */
package com.obveren.suyihua.views.activitys.livess.idcard_captor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obveren.suyihua.domain.event.IdCardMsg;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;

public class SampleIdcardCaptorActivity extends Activity {

    private int cardType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 0x110 正面，0x111 反面
        cardType = getIntent().getIntExtra("card_type", 0x110);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.WHITE);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                getResources().getDisplayMetrics());
        root.setPadding(padding, padding, padding, padding);

        TextView tip = new TextView(this);
        tip.setText((cardType == 0x110 ? "身份证正面" : "身份证反面") + "\n（代替相机拍摄与身份证识别 SDK）");
        tip.setTextColor(Color.parseColor("#333333"));
        tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tip.setGravity(Gravity.CENTER);
        root.addView(tip, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        Button shoot = new Button(this);
        shoot.setText("拍摄");
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = padding;
        root.addView(shoot, lp);
        shoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new IdCardMsg(String.valueOf(cardType), capture()));
                finish();
            }
        });

        setContentView(root);
    }

    /**
     * 一张 320x200 的纯色图片，JPEG 编码。
     */
    private byte[] capture() {
        Bitmap bitmap = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.parseColor("#6ea4ff"));
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
        bitmap.recycle();
        return bos.toByteArray();
    }
}

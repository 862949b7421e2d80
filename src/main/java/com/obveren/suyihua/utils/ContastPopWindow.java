package com.obveren.suyihua.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obveren.myutils.tool.choosebirthday.LoopView;
import com.obveren.myutils.tool.choosebirthday.OnItemSelectedListener;
import com.obveren.suyihua.R;

import java.util.ArrayList;
import java.util.List;

public class ContastPopWindow extends PopupWindow {

    private View mView;
    private Context context;
    private LoopView chooseSex;
    private TextView finish;
    private List<String> sexData;
    public static String sex;
    public static String type;
    private List<String> worktype;

    public ContastPopWindow(Activity context, View.OnClickListener clickListener) {
        super(context);
        this.context = context;
        sex = "父亲";
        type = "0";
        mView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.choose_sex_diaolog, null);
        finish = (TextView) mView.findViewById(R.id.user_info_select_finish);
        chooseSex = (LoopView) mView.findViewById(R.id.user_info_choose_sex);
        initLoopView();
        finish.setOnClickListener(clickListener);
        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(context.getResources().getDimensionPixelOffset(R.dimen.user_info_dialog_height));
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xeef6f6f6);
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.livePopStyle);
    }

    private void initLoopView() {
        sexData = new ArrayList<>();
        sexData.add("父亲");
        sexData.add("母亲");
        sexData.add("子女");
        sexData.add("配偶");
        sexData.add("朋友");
        sexData.add("同事");
        sexData.add("亲戚");
        sexData.add("房东");
        worktype = new ArrayList<>();
        worktype.add("0");
        worktype.add("1");
        worktype.add("2");
        worktype.add("3");
        worktype.add("4");
        worktype.add("5");
        worktype.add("6");
        worktype.add("7");
        chooseSex.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                sex = sexData.get(index);
                type = worktype.get(index);
            }
        });
        chooseSex.setItems(sexData);
        chooseSex.setInitPosition(0);
        chooseSex.setTextSize(22);
        chooseSex.setNotLoop();
    }
}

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

public class EducationPopWindow extends PopupWindow {

    private View mView;
    private Context context;
    private LoopView chooseSex;
    private TextView finish;
    private List<String> labels;
    public static String label;
    public static String type;
    private List<String> types;

    public EducationPopWindow(Activity context, View.OnClickListener clickListener) {
        super(context);
        this.context = context;
        label = "博士";
        type = "1";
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
        labels = new ArrayList<>();
        labels.add("博士");
        labels.add("硕士");
        labels.add("本科");
        labels.add("大专");
        labels.add("中专");
        labels.add("高中");
        labels.add("初中及以下");
        types = new ArrayList<>();
        types.add("1");
        types.add("2");
        types.add("3");
        types.add("4");
        types.add("5");
        types.add("6");
        types.add("7");
        chooseSex.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                label = labels.get(index);
                type = types.get(index);
            }
        });
        chooseSex.setItems(labels);
        chooseSex.setInitPosition(0);
        chooseSex.setTextSize(22);
        chooseSex.setNotLoop();
    }
}

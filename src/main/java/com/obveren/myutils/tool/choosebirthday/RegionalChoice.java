package com.obveren.myutils.tool.choosebirthday;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obveren.myutils.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市选择弹窗: 左边省份, 右边城市; 点击"完成"回调 onFinish, 用 getData() 取结果
 */
public class RegionalChoice extends PopupWindow {

    private View mView;
    private LoopView provinceView;
    private LoopView cityView;
    private List<String> provinces;
    private List<List<String>> cities;

    public RegionalChoice(Activity context, List<String> provinces, List<List<String>> cities,
                          View.OnClickListener onFinish) {
        super(context);
        this.provinces = provinces == null ? new ArrayList<String>() : provinces;
        this.cities = cities == null ? new ArrayList<List<String>>() : cities;
        mView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.regional_choice, null);
        TextView finish = (TextView) mView.findViewById(R.id.regional_finish);
        provinceView = (LoopView) mView.findViewById(R.id.regional_province);
        cityView = (LoopView) mView.findViewById(R.id.regional_city);
        initLoopView();
        finish.setOnClickListener(onFinish);
        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xeef6f6f6);
        setBackgroundDrawable(dw);
        setAnimationStyle(android.R.style.Animation_InputMethod);
    }

    private void initLoopView() {
        provinceView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // 换省份后重新加载城市
                cityView.setItems(getCities(index));
                cityView.setInitPosition(0);
            }
        });
        provinceView.setItems(provinces);
        provinceView.setInitPosition(0);
        provinceView.setTextSize(18);
        provinceView.setNotLoop();

        cityView.setItems(getCities(0));
        cityView.setInitPosition(0);
        cityView.setTextSize(18);
        cityView.setNotLoop();
    }

    private List<String> getCities(int provinceIndex) {
        if (provinceIndex < 0 || provinceIndex >= cities.size() || cities.get(provinceIndex) == null) {
            return new ArrayList<>();
        }
        return cities.get(provinceIndex);
    }

    /**
     * 选中的 "省 市"; 该省没有城市时只有省; 没有数据时为 ""
     */
    public String getData() {
        if (provinces.size() == 0) {
            return "";
        }
        int p = provinceView.getSelectedItem();
        String province = provinces.get(p);
        List<String> list = getCities(p);
        if (list.size() == 0) {
            return province;
        }
        return province + " " + list.get(cityView.getSelectedItem());
    }
}

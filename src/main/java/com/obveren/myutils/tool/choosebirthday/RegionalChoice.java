/*
 * Shows a full-width popup with two LoopView columns: provinces on the left and the cities of the
 * selected province on the right. When the province column reports a new index, the city column is
 * refilled from the matching inner list of cities. A tap on the finish view only runs the caller's
 * listener. The caller then reads the choice with getData, which combines the current indexes of
 * both columns. provinces and cities must have the same size, with at least one province.
 */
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

    /**
     * @param cities 和 provinces 一一对应, 某省的城市列表可以为空
     */
    public RegionalChoice(Activity context, List<String> provinces, List<List<String>> cities,
                          View.OnClickListener onFinish) {
        super(context);
        this.provinces = provinces;
        this.cities = cities;
        // The layout is inflated with no parent, so the popup's own size settings below decide its
        // width and height.
        mView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.regional_choice, null);
        TextView finish = (TextView) mView.findViewById(R.id.regional_finish);
        provinceView = (LoopView) mView.findViewById(R.id.regional_province);
        cityView = (LoopView) mView.findViewById(R.id.regional_city);
        initLoopView();
        finish.setOnClickListener(onFinish);
        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(context.getResources().getDimensionPixelOffset(R.dimen.user_info_dialog_height));
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xeef6f6f6);
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.livePopStyle);
    }

    private void initLoopView() {
        // The listener is set before the province items, so every later province change refills
        // the city column.
        provinceView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // 换省份后重新加载城市
                cityView.setItems(cities.get(index));
                // The city column is reset to 0 so its index stays in range when the new list is
                // shorter than the old one.
                cityView.setInitPosition(0);
            }
        });
        provinceView.setItems(provinces);
        provinceView.setInitPosition(0);
        provinceView.setTextSize(18);
        provinceView.setNotLoop();

        // The first city list is loaded by hand because the province column starts at index 0,
        // which matches cities.get(0).
        cityView.setItems(cities.get(0));
        cityView.setInitPosition(0);
        cityView.setTextSize(18);
        cityView.setNotLoop();
    }

    /**
     * 选中的 "省 市"; 该省没有城市时只有省
     */
    public String getData() {
        // Example: provinces ["A","B"] and cities [[],["x","y"]]. Province index 0 gives "A".
        // Province index 1 with city index 1 gives "B y".
        int p = provinceView.getSelectedItem();
        List<String> list = cities.get(p);
        if (list.isEmpty()) {
            return provinces.get(p);
        }
        return provinces.get(p) + " " + list.get(cityView.getSelectedItem());
    }
}

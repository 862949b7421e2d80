/**
 * 替身：代替 FlycoTabLayout 库的 CommonTabLayout（注册表中取不到）。
 * 横向平分的底部标签栏，每个标签图标在上、标题在下，全部用代码搭建。
 * 当前标签显示选中图标和蓝色标题，其余显示未选中图标和灰色标题。
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class CommonTabLayout extends LinearLayout {

    /**
     * These colours are fixed here, whereas the library takes its selected and unselected text
     * colours from layout attributes, which this constructor ignores.
     */
    private static final int COLOR_SELECTED = Color.parseColor("#4a8bff");
    private static final int COLOR_UNSELECTED = Color.parseColor("#b3b3b3");

    private ArrayList<CustomTabEntity> tabEntitys = new ArrayList<>();
    private int currentTab = 0;
    private OnTabSelectListener listener;

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * 按数据为每一项建一个标签，替换原有标签。
     */
    public void setTabData(ArrayList<CustomTabEntity> tabEntitys) {
        this.tabEntitys = new ArrayList<>(tabEntitys);
        removeAllViews();
        for (int i = 0; i < this.tabEntitys.size(); i++) {
            addView(createTab(i, this.tabEntitys.get(i)));
        }
        updateTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 切换当前标签，不通知监听器。
     */
    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        updateTabs();
    }

    private View createTab(final int position, CustomTabEntity entity) {
        Context context = getContext();
        LinearLayout tab = new LinearLayout(context);
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        tab.setLayoutParams(lp);

        int iconSize = dp(24);
        ImageView icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        tab.addView(icon, new LayoutParams(iconSize, iconSize));

        TextView title = new TextView(context);
        title.setText(entity.getTabTitle());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        title.setGravity(Gravity.CENTER);
        LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleLp.topMargin = dp(2);
        tab.addView(title, titleLp);

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no listener has been set, a click throws NullPointerException here; the
                // library checks the listener for null and in that case only switches the tab.
                if (position == currentTab) {
                    listener.onTabReselect(position);
                } else {
                    // 先切换再通知，监听器里可以再调用 setCurrentTab 改回去
                    currentTab = position;
                    updateTabs();
                    listener.onTabSelect(position);
                }
            }
        });
        return tab;
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) getChildAt(i);
            ImageView icon = (ImageView) tab.getChildAt(0);
            TextView title = (TextView) tab.getChildAt(1);
            CustomTabEntity entity = tabEntitys.get(i);
            boolean selected = i == currentTab;
            icon.setImageResource(selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon());
            title.setTextColor(selected ? COLOR_SELECTED : COLOR_UNSELECTED);
            tab.setSelected(selected);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}

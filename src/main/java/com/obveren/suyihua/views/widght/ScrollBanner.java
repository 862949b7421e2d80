/*
 * A one-line TextSwitcher that rotates through a list of strings, sliding each new one up from
 * below every INTERVAL milliseconds. A self-reposting task on the view's message queue advances
 * index over the shared list. startScroll and onAttachedToWindow each remove the task before
 * posting it, so only one copy is pending, and onDetachedFromWindow stops it.
 */
package com.obveren.suyihua.views.widght;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 单行垂直滚动的文字 (最新借款): 每 3 秒向上滚出下一条, 循环播放
 */
public class ScrollBanner extends TextSwitcher implements ViewSwitcher.ViewFactory {

    /**
     * Time between changes in milliseconds. DURATION is the slide length, so each text rests for
     * about 2.5 seconds.
     */
    private static final long INTERVAL = 3000;
    private static final long DURATION = 500;

    private List<String> list = new ArrayList<>();
    private int index = 0;
    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            // Wraps back to the first item: with three strings, index goes 0, 1, 2, 0.
            index = (index + 1) % list.size();
            setText(list.get(index));
            postDelayed(this, INTERVAL);
        }
    };

    public ScrollBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(this);
        // 从下面滚入, 向上面滚出
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0);
        // Offsets are fractions of the view's own height: the new text moves from 1 to 0, and the
        // old one moves from 0 to -1.
        in.setDuration(DURATION);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1f);
        out.setDuration(DURATION);
        setInAnimation(in);
        setOutAnimation(out);
    }

    @Override
    public View makeView() {
        // TextSwitcher calls makeView for its two child views; each is a single ellipsized line,
        // centred vertically.
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setTextColor(0xff333333);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        return tv;
    }

    /**
     * 设置要播放的数据
     */
    public void setList(List<String> list) {
        // Keeps the caller's list object and starts over at the first item, but neither shows nor
        // schedules anything; startScroll does that.
        this.list = list;
        index = 0;
    }

    /**
     * 显示第一条并开始滚动
     */
    public void startScroll() {
        removeCallbacks(task);
        // setCurrentText shows the first item with no animation; the list must hold at least one
        // string here.
        setCurrentText(list.get(index));
        postDelayed(task, INTERVAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 重新显示到窗口上时继续滚动
        if (!list.isEmpty()) {
            removeCallbacks(task);
            postDelayed(task, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(task);
        super.onDetachedFromWindow();
    }
}

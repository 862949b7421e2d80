/*
 * Draws a vertical wheel of strings whose scroll state is one float offset in pixels: row i is
 * centered when offset equals i times itemHeight. Drags change offset directly, a fast release
 * hands it to a Scroller fling, and computeScroll copies the Scroller's position back each frame;
 * when the Scroller stops, settle snaps to the nearest row, animating if needed and calling the
 * listener once aligned. Text size sets itemHeight, which drives both the measured height and the
 * offset-to-index conversion.
 */
package com.obveren.myutils.tool.choosebirthday;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件: 中间一行为选中项, 可拖动、快速滑动, 停下后对齐到最近一项并回调 OnItemSelectedListener.
 * 不循环滚动.
 */
public class LoopView extends View {

    private static final int VISIBLE_COUNT = 7;     // 默认显示的行数
    /**
     * E.g. 16sp at scaledDensity 2 is 32px text and 70.4px rows.
     */
    private static final float LINE_SPACING = 2.2f;  // 行高 = 字号 * LINE_SPACING

    private List<String> items = new ArrayList<>();
    private OnItemSelectedListener listener;

    private Paint centerPaint;
    private Paint outerPaint;
    private Paint linePaint;
    private float itemHeight;

    /**
     * 第 0 项居中时为 0, 向上滚动时增大 (像素)
     */
    private float offset = 0;
    // scroller 正在快速滑动或对齐
    private boolean scrolling;

    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private float lastY;
    private int minFlingVelocity;
    private int maxFlingVelocity;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setColor(Color.parseColor("#2c2c2c"));
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerPaint.setColor(Color.parseColor("#afafaf"));
        outerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.parseColor("#d5d5d5"));
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);

        applyTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 设置数据, 可以是空列表; 之后用 setInitPosition 选中一项
     */
    public void setItems(List<String> items) {
        // offset is not reset here, which is why setInitPosition follows.
        this.items = items;
        invalidate();
    }

    /**
     * 选中第 position 项 (不回调)
     */
    public void setInitPosition(int position) {
        // Converts index to pixels with the current itemHeight, with no range check and no
        // listener call; e.g. position 3 with 70.4px rows gives 211.2.
        offset = position * itemHeight;
        invalidate();
    }

    /**
     * 字号, 单位 sp; 在 setInitPosition(0) 之后调用
     */
    public void setTextSize(float size) {
        // itemHeight changes but offset is not rescaled, so unless offset is 0 a different row
        // becomes centered; hence calling it after setInitPosition(0).
        applyTextSize(size * getResources().getDisplayMetrics().scaledDensity);
        requestLayout();
        invalidate();
    }

    /**
     * 不循环滚动 (本控件本来就不循环)
     */
    public void setNotLoop() {
    }

    /**
     * 当前居中的下标, 没有数据时为 0
     */
    public int getSelectedItem() {
        // Rounds to the nearest row: offset 100 with 70.4px rows is 1.42, so index 1.
        return Math.round(offset / itemHeight);
    }

    private void applyTextSize(float px) {
        centerPaint.setTextSize(px);
        // Rows off center use text 90% of the center size.
        outerPaint.setTextSize(px * 0.9f);
        itemHeight = px * LINE_SPACING;
    }

    private float getMaxOffset() {
        // Offset of the last row; for an empty list it is negative, which onTouchEvent avoids by
        // returning early.
        return (items.size() - 1) * itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Asks for exactly VISIBLE_COUNT rows plus padding; resolveSize lets an exact or smaller
        // parent spec win. E.g. 70.4px rows ask for 492px.
        int height = resolveSize((int) (itemHeight * VISIBLE_COUNT) + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        // 选中框的上下两条线
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);

        // Rows drawn on each side of center, enough to cover half the view plus one: 492px height
        // and 70.4px rows gives ceil(3.49) + 1 = 5.
        int half = (int) Math.ceil(getHeight() / 2f / itemHeight) + 1;
        int centerIndex = Math.round(offset / itemHeight);
        int last = Math.min(items.size() - 1, centerIndex + half);
        for (int i = Math.max(0, centerIndex - half); i <= last; i++) {
            // Row i sits i rows below center, shifted up by offset: at offset 140.8 with 70.4px
            // rows, row 2 is exactly at centerY.
            float rowCenter = centerY + i * itemHeight - offset;
            float distance = Math.abs(rowCenter - centerY);
            // Only a row within half a row of center uses the darker paint.
            Paint paint = distance < itemHeight / 2 ? centerPaint : outerPaint;
            // 离中间越远越淡
            float ratio = 1 - Math.min(1f, distance / (getHeight() / 2f + itemHeight));
            // Alpha falls linearly with distance but not below 20%; at half the height plus one
            // row, ratio is 0 and alpha 51.
            paint.setAlpha((int) (255 * Math.max(0.2f, ratio)));
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Places the text's vertical middle on rowCenter, since ascent is negative.
            float baseline = rowCenter - (fm.ascent + fm.descent) / 2;
            canvas.drawText(items.get(i), centerX, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An empty list consumes the touch but moves nothing, keeping the negative getMaxOffset
        // out of the clamp.
        if (items.isEmpty()) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Touching stops any fling or snap in progress and clears scrolling, so
                // computeScroll stops changing offset.
                scroller.forceFinished(true);
                scrolling = false;
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Finger moving up (y falling) raises offset; clamped to 0 through the last row,
                // so there is no wraparound.
                offset = Math.max(0, Math.min(getMaxOffset(), offset + lastY - event.getY()));
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Pixels per second, capped at the system maximum fling speed.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float velocityY = velocityTracker.getYVelocity();
                if (Math.abs(velocityY) > minFlingVelocity) {
                    scrolling = true;
                    // Velocity is negated because offset grows opposite to finger y; the fling is
                    // bounded to the same 0 to max range, and when it ends computeScroll calls
                    // settle.
                    scroller.fling(0, Math.round(offset), 0, (int) -velocityY, 0, 0, 0, (int) getMaxOffset());
                    invalidate();
                } else {
                    settle();
                }
                // Recycled after each gesture; the next event obtains a new tracker.
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            default:
                break;
        }
        return true;
    }

    // 对齐到最近的一行, 已对齐时回调
    private void settle() {
        // Nearest row in whole pixels: offset 100 with 70.4px rows targets round(1 * 70.4) = 70.
        int target = Math.round(Math.round(offset / itemHeight) * itemHeight);
        int start = Math.round(offset);
        // Equal in whole pixels counts as aligned; offset snaps to target and the listener is
        // called only from this branch.
        if (start == target) {
            offset = target;
            scrolling = false;
            if (listener != null) {
                listener.onItemSelected(getSelectedItem());
            }
        } else {
            scrolling = true;
            // 250ms animation to target; when it finishes computeScroll calls settle again, which
            // then takes the aligned branch.
            scroller.startScroll(0, start, 0, target - start, 250);
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Skips the Scroller when idle, so redraws after a finished scroll do not call settle
        // again.
        if (!scrolling) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            // Scroller works in ints, so offset holds whole pixels during a fling or snap.
            offset = scroller.getCurrY();
            invalidate();
        } else {
            settle();
        }
    }
}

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
 * 滚轮选择控件: 中间一行为选中项, 可拖动、快速滑动, 停下后对齐到最近一项并回调 OnItemSelectedListener
 */
public class LoopView extends View {

    private static final int VISIBLE_COUNT = 7;     // 默认显示的行数
    private static final float LINE_SPACING = 2.2f;  // 行高 = 字号 * LINE_SPACING

    private static final int STATE_IDLE = 0;
    private static final int STATE_DRAG = 1;
    private static final int STATE_FLING = 2;
    private static final int STATE_SETTLE = 3;

    private List<String> items = new ArrayList<>();
    private OnItemSelectedListener listener;
    private boolean loop = true;

    private Paint centerPaint;
    private Paint outerPaint;
    private Paint linePaint;
    private float itemHeight;

    /**
     * 第 0 项居中时为 0, 向上滚动时增大 (像素)
     */
    private float offset = 0;
    private int state = STATE_IDLE;

    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private float lastY;
    private float downY;
    private boolean moved;
    private int touchSlop;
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
        touchSlop = configuration.getScaledTouchSlop();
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
     * 设置数据, 可以是空列表
     */
    public void setItems(List<String> items) {
        int row = Math.round(offset / itemHeight);
        this.items = items == null ? new ArrayList<String>() : items;
        scroller.forceFinished(true);
        state = STATE_IDLE;
        int size = this.items.size();
        if (size == 0 || row < 0 || row >= size) {
            offset = 0;
        } else {
            offset = row * itemHeight;
        }
        invalidate();
    }

    /**
     * 选中第 position 项 (不回调)
     */
    public void setInitPosition(int position) {
        scroller.forceFinished(true);
        state = STATE_IDLE;
        int size = items.size();
        if (size == 0) {
            offset = 0;
        } else {
            if (position < 0) {
                position = 0;
            } else if (position >= size) {
                position = size - 1;
            }
            offset = position * itemHeight;
        }
        invalidate();
    }

    /**
     * 字号, 单位 sp
     */
    public void setTextSize(float size) {
        if (size <= 0) {
            return;
        }
        int selected = getSelectedItem();
        applyTextSize(size * getResources().getDisplayMetrics().scaledDensity);
        offset = selected * itemHeight;
        requestLayout();
        invalidate();
    }

    /**
     * 不循环滚动
     */
    public void setNotLoop() {
        loop = false;
        int selected = getSelectedItem();
        offset = selected * itemHeight;
        invalidate();
    }

    /**
     * 当前居中的下标, 没有数据时为 0
     */
    public int getSelectedItem() {
        int size = items.size();
        if (size == 0) {
            return 0;
        }
        int index = Math.round(offset / itemHeight);
        if (loop) {
            return ((index % size) + size) % size;
        }
        if (index < 0) {
            return 0;
        }
        return index >= size ? size - 1 : index;
    }

    private void applyTextSize(float px) {
        centerPaint.setTextSize(px);
        outerPaint.setTextSize(px * 0.9f);
        itemHeight = px * LINE_SPACING;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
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

        int size = items.size();
        if (size == 0) {
            return;
        }
        int half = (int) Math.ceil(getHeight() / 2f / itemHeight) + 1;
        int centerIndex = Math.round(offset / itemHeight);
        for (int i = centerIndex - half; i <= centerIndex + half; i++) {
            int index = i;
            if (loop) {
                index = ((i % size) + size) % size;
            } else if (i < 0 || i >= size) {
                continue;
            }
            float rowCenter = centerY + i * itemHeight - offset;
            float distance = Math.abs(rowCenter - centerY);
            Paint paint = distance < itemHeight / 2 ? centerPaint : outerPaint;
            // 离中间越远越淡
            float ratio = 1 - Math.min(1f, distance / (getHeight() / 2f + itemHeight));
            paint.setAlpha((int) (255 * Math.max(0.2f, ratio)));
            Paint.FontMetrics fm = paint.getFontMetrics();
            float baseline = rowCenter - (fm.ascent + fm.descent) / 2;
            String text = items.get(index);
            canvas.drawText(text == null ? "" : text, centerX, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.size() == 0) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                state = STATE_DRAG;
                lastY = event.getY();
                downY = lastY;
                moved = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                if (!moved && Math.abs(y - downY) > touchSlop) {
                    moved = true;
                }
                offset = clamp(offset + lastY - y);
                lastY = y;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    // 点击上下的某一行, 滚到那一行
                    float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
                    int rows = Math.round((event.getY() - centerY) / itemHeight);
                    settleTo(Math.round(offset / itemHeight) + rows);
                } else {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float velocityY = velocityTracker.getYVelocity();
                    if (Math.abs(velocityY) > minFlingVelocity) {
                        fling(velocityY);
                    } else {
                        settleTo(Math.round(offset / itemHeight));
                    }
                }
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                settleTo(Math.round(offset / itemHeight));
                recycleVelocityTracker();
                break;
            default:
                break;
        }
        return true;
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private float clamp(float value) {
        if (loop || items.size() == 0) {
            return value;
        }
        float max = (items.size() - 1) * itemHeight;
        if (value < 0) {
            return 0;
        }
        return value > max ? max : value;
    }

    private void fling(float velocityY) {
        state = STATE_FLING;
        int minY;
        int maxY;
        if (loop) {
            minY = Integer.MIN_VALUE / 2;
            maxY = Integer.MAX_VALUE / 2;
        } else {
            minY = 0;
            maxY = (int) ((items.size() - 1) * itemHeight);
        }
        scroller.fling(0, (int) offset, 0, (int) -velocityY, 0, 0, minY, maxY);
        invalidate();
    }

    // 对齐到第 row 行 (未取模)
    private void settleTo(int row) {
        if (!loop) {
            if (row < 0) {
                row = 0;
            } else if (row > items.size() - 1) {
                row = items.size() - 1;
            }
        }
        int target = Math.round(row * itemHeight);
        int start = Math.round(offset);
        if (start == target) {
            offset = target;
            state = STATE_IDLE;
            invalidate();
            notifySelected();
            return;
        }
        state = STATE_SETTLE;
        scroller.startScroll(0, start, 0, target - start, 250);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (state != STATE_FLING && state != STATE_SETTLE) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            offset = scroller.getCurrY();
            invalidate();
            return;
        }
        if (state == STATE_FLING) {
            offset = clamp(scroller.getCurrY());
            settleTo(Math.round(offset / itemHeight));
        } else {
            offset = scroller.getFinalY();
            state = STATE_IDLE;
            invalidate();
            notifySelected();
        }
    }

    private void notifySelected() {
        if (listener == null || items.size() == 0) {
            return;
        }
        final int index = getSelectedItem();
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onItemSelected(index);
                }
            }
        });
    }
}

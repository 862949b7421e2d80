/*
 * Draws a 1px horizontal rule under every attached child of a RecyclerView and reserves that pixel
 * below each item, so the rule sits in its own space instead of over the content.
 */
package com.obveren.myutils.indexbar.cityindex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线：在每行下面画一条 1px 横线。只用于竖直列表，orientation 传 VERTICAL(1)。
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private Paint mPaint;

    public DividerItemDecoration(Context context, int orientation) {
        mPaint = new Paint();
        mPaint.setColor(0xffe5e5e5);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts at the child's bottom edge plus its bottom margin and follows translationY,
            // so the rule moves with items during animations.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + 1, mPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // One pixel below each item, matching the drawRect height in onDraw; the rule spans the
        // list's width inside its padding.
        outRect.set(0, 0, 0, 1);
    }
}

/*
 * Draws section headers for a RecyclerView whose positions index the same CityBean list, grouped
 * by baseIndexTag. getItemOffsets reserves mTitleHeight above each group's first row, onDraw
 * paints the header into that gap, and onDrawOver paints a pinned header for the first visible row
 * at the top, pushed up when that row is the last of its group. The list must already be sorted so
 * equal tags are adjacent, and the layout manager must be a LinearLayoutManager.
 */
package com.obveren.myutils.indexbar.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.obveren.myutils.indexbar.cityindex.CityBean;

import java.util.List;

/**
 * 分组标题：在每组（同一拼音首字母）的第一行上方画字母标题，并在列表顶部画一个悬停的标题，
 * 下一组的标题顶上来时把它推上去。数据的下标即适配器位置。
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {
    private List<CityBean> mDatas;
    private Paint mPaint;
    private Rect mBounds = new Rect();
    private int mTitleHeight;
    private int mTextPaddingLeft;
    private int mColorTitleBg = 0xfff2f2f2;
    private int mColorTitleFont = 0xff999999;

    public SuspensionDecoration(Context context, List<CityBean> datas) {
        mDatas = datas;
        // The 30dp header height and 16dp text inset are converted to whole pixels once here,
        // truncating any fraction.
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                context.getResources().getDisplayMetrics());
        mTextPaddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                context.getResources().getDisplayMetrics()));
    }

    public SuspensionDecoration setmDatas(List<CityBean> datas) {
        mDatas = datas;
        return this;
    }

    public SuspensionDecoration setColorTitleBg(int colorTitleBg) {
        mColorTitleBg = colorTitleBg;
        return this;
    }

    private String getTag(int position) {
        // Out-of-range positions, including RecyclerView.NO_POSITION (-1) and one past the end,
        // give null, which callers treat as no group.
        if (position < 0 || position >= mDatas.size()) {
            return null;
        }
        return mDatas.get(position).getBaseIndexTag();
    }

    // 该位置是否为一组的第一行
    private boolean isGroupFirst(int position) {
        String tag = getTag(position);
        if (tag == null) {
            return false;
        }
        // First row of the list, or a row whose tag differs from the one before: e.g. tags A, A, B
        // make positions 0 and 2 group starts.
        return position == 0 || !tag.equals(getTag(position - 1));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Uses the layout position, the same one onDraw reads, so the reserved gap and the drawn
        // header fall on the same row.
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        if (isGroupFirst(position)) {
            outRect.set(0, mTitleHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = params.getViewLayoutPosition();
            if (isGroupFirst(position)) {
                // The header fills the gap just above the child: from its top minus margin, back
                // up mTitleHeight.
                int bottom = child.getTop() - params.topMargin;
                drawTitle(c, left, bottom - mTitleHeight, right, bottom, getTag(position));
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // With no items this returns -1 and getTag gives null, so nothing is pinned.
        int position = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        String tag = getTag(position);
        if (tag == null) {
            return;
        }
        RecyclerView.ViewHolder holder = parent.findViewHolderForLayoutPosition(position);
        boolean pushed = false;
        String next = getTag(position + 1);
        // A push happens only at a group boundary: the next row has another tag, so this row is
        // the last of its group.
        if (holder != null && next != null && !tag.equals(next)) {
            View child = holder.itemView;
            // 本组最后一行快要滚出顶部，下一组标题把悬停标题往上推
            if (child.getBottom() < mTitleHeight + parent.getPaddingTop()) {
                c.save();
                pushed = true;
                // Shifts up by how far the row's bottom sits above the header's bottom, e.g. 90px
                // header, no padding, row bottom 60 gives -30.
                c.translate(0, child.getBottom() - mTitleHeight - parent.getPaddingTop());
            }
        }
        int top = parent.getPaddingTop();
        drawTitle(c, parent.getPaddingLeft(), top,
                parent.getWidth() - parent.getPaddingRight(), top + mTitleHeight, tag);
        if (pushed) {
            c.restore();
        }
    }

    private void drawTitle(Canvas c, int left, int top, int right, int bottom, String tag) {
        mPaint.setColor(mColorTitleBg);
        c.drawRect(left, top, right, bottom, mPaint);
        mPaint.setColor(mColorTitleFont);
        // Reuses mBounds so measuring the text allocates nothing per frame.
        mPaint.getTextBounds(tag, 0, tag.length(), mBounds);
        // Centers the text's bound height in the header: with header 90 and text height 30, the
        // baseline is bottom minus 30.
        c.drawText(tag, left + mTextPaddingLeft,
                bottom - (mTitleHeight - mBounds.height()) / 2f, mPaint);
    }
}

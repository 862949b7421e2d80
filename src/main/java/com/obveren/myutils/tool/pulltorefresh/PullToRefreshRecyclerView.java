/*
 * Wraps the caller's adapter in WrapAdapter, which adds a refresh row at position 0, header views,
 * footer views and, when enabled, a load-more row. onTouchEvent resizes the refresh row while the
 * list is at the top, and a release at full height starts a refresh. When scrolling stops near the
 * end of content longer than one screen, a load-more starts. The flags refreshing and loadingMore
 * hold each gesture until the caller ends it with setRefreshComplete or setLoadMoreComplete.
 * Headers and footers must be added before setAdapter, and setLoadingMoreEnabled needs an adapter
 * already set.
 */
package com.obveren.myutils.tool.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 带下拉刷新、上拉加载、头部和尾部的 RecyclerView.
 * 包装后的位置: [0] 刷新头 (一直存在, 不刷新时高度为 0), [1..h] 头部, 列表项, 尾部, 加载更多 (开启时).
 * 列表项的 getAdapterPosition() 是包装后的位置.
 */
public class PullToRefreshRecyclerView extends RecyclerView {

    /**
     * These view types, the header range from 200000 and the footer range from 300000 are decoded
     * in onCreateViewHolder. The inner adapter's types must stay outside them.
     */
    private static final int TYPE_REFRESH_HEADER = 100000;
    private static final int TYPE_LOAD_MORE_FOOTER = 100001;
    private static final int TYPE_HEADER_BASE = 200000;
    private static final int TYPE_FOOTER_BASE = 300000;
    /**
     * The header grows by half the finger's travel. A 30 px drag adds 15 px.
     */
    private static final float DRAG_RATE = 2f;

    private FrameLayout refreshHeader;
    private TextView refreshText;
    private FrameLayout loadMoreFooter;
    /**
     * These are 60 dp and 48 dp in pixels. At density 3 that is 180 and 144 px, so a refresh needs
     * about 360 px of finger travel.
     */
    private int refreshHeight;
    private int loadMoreHeight;

    private List<View> headerViews = new ArrayList<>();
    private List<View> footerViews = new ArrayList<>();

    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing = false;
    private boolean loadingMore = false;
    /**
     * -1 means there is no previous touch Y. onTouchEvent sets it from the first event it sees,
     * even when that event is not ACTION_DOWN.
     */
    private float lastY = -1;

    private PullToRefreshListener listener;
    private Adapter innerAdapter;
    private WrapAdapter wrapAdapter;
    private ValueAnimator headerAnimator;

    // 用户的 Adapter 只调用 notifyDataSetChanged, 原样转给包装的 Adapter
    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            wrapAdapter.notifyDataSetChanged();
        }
    };

    public PullToRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        refreshHeight = (int) (60 * density);
        loadMoreHeight = (int) (48 * density);

        // 刷新头: 外层高度随手指变化, 文字贴底
        refreshHeader = new FrameLayout(context);
        // The refresh row starts at height 0, so it occupies position 0 but is invisible until
        // pulled.
        refreshHeader.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        refreshText = new TextView(context);
        refreshText.setGravity(Gravity.CENTER);
        refreshText.setTextColor(Color.parseColor("#999999"));
        refreshText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        refreshText.setText("下拉刷新");
        // The text keeps the full refresh height and sticks to the bottom of the growing
        // container, so it slides into view from below as the row opens.
        refreshHeader.addView(refreshText, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, refreshHeight, Gravity.BOTTOM));

        // 加载更多: 加载时才有高度
        loadMoreFooter = new FrameLayout(context);
        // Like the refresh row, this row has height 0 until onScrollStateChanged gives it
        // loadMoreHeight.
        loadMoreFooter.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        TextView loadMoreText = new TextView(context);
        loadMoreText.setGravity(Gravity.CENTER);
        loadMoreText.setTextColor(Color.parseColor("#999999"));
        loadMoreText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        loadMoreText.setText("正在加载...");
        loadMoreFooter.addView(loadMoreText, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, loadMoreHeight, Gravity.TOP));
    }

    public void setPullToRefreshListener(PullToRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * 在 setAdapter 之前调用
     */
    public void addHeaderView(View view) {
        headerViews.add(view);
    }

    /**
     * 在 setAdapter 之前调用
     */
    public void addFooterView(View view) {
        footerViews.add(view);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    /**
     * 在 setAdapter 之后调用
     */
    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        // Toggling this adds or removes the last row, so the item count changes by one.
        wrapAdapter.notifyDataSetChanged();
    }

    /**
     * 结束刷新, 没在刷新时调用也没问题
     */
    public void setRefreshComplete() {
        refreshing = false;
        refreshText.setText("下拉刷新");
        // The row animates back to 0 over 200 ms. If it is already 0, animateHeaderTo returns
        // without starting an animator.
        animateHeaderTo(0);
    }

    /**
     * 结束加载更多, 没在加载时调用也没问题
     */
    public void setLoadMoreComplete() {
        loadingMore = false;
        // The footer collapses at once, with no animation.
        setFooterHeight(0);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        innerAdapter = adapter;
        wrapAdapter = new WrapAdapter();
        // Only onChanged is forwarded, so the caller must use notifyDataSetChanged for the wrapped
        // list to update.
        adapter.registerAdapterDataObserver(dataObserver);
        super.setAdapter(wrapAdapter);
    }

    private int getHeaderOffset() {
        // Position of the first inner item. With 2 headers, inner item 0 is at wrapped position 3.
        return 1 + headerViews.size();
    }

    private int getHeaderHeight() {
        return refreshHeader.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        // A negative height, e.g. from pushing back up past zero, is clamped to 0.
        if (height < 0) {
            height = 0;
        }
        ViewGroup.LayoutParams lp = refreshHeader.getLayoutParams();
        lp.height = height;
        refreshHeader.setLayoutParams(lp);
        // 高度为 0 时刷新头可能没被摆放, 回到顶部让它显示出来
        if (height > 0 && refreshHeader.getParent() == null) {
            scrollToPosition(0);
        }
    }

    private void setFooterHeight(int height) {
        ViewGroup.LayoutParams lp = loadMoreFooter.getLayoutParams();
        lp.height = height;
        loadMoreFooter.setLayoutParams(lp);
    }

    private void animateHeaderTo(int target) {
        if (headerAnimator != null) {
            headerAnimator.cancel();
            headerAnimator = null;
        }
        int start = getHeaderHeight();
        // Any running animation is cancelled first, so two animators never write the height at the
        // same time.
        if (start == target) {
            return;
        }
        headerAnimator = ValueAnimator.ofInt(start, target);
        headerAnimator.setDuration(200);
        headerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue());
            }
        });
        headerAnimator.start();
    }

    /**
     * 列表是否在最顶部 (刷新头之上没有内容)
     */
    private boolean isOnTop() {
        if (getChildCount() == 0) {
            return true;
        }
        View first = getChildAt(0);
        int position = getChildAdapterPosition(first);
        // The list is at the top when the first child is the refresh row or the next row (position
        // 0 or 1) and its top is not above the top padding, i.e. nothing is scrolled away above
        // it.
        return position != NO_POSITION && position <= 1 && first.getTop() >= getPaddingTop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (lastY == -1) {
            lastY = e.getRawY();
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The delta is measured against the previous event, not against ACTION_DOWN, so
                // each move adds only its own step.
                float deltaY = e.getRawY() - lastY;
                lastY = e.getRawY();
                if (pullRefreshEnabled && !refreshing && isOnTop()) {
                    int height = getHeaderHeight();
                    // Moving up while the header is open shrinks it. Moving up with the header
                    // closed falls through to normal scrolling.
                    if (deltaY > 0 || height > 0) {
                        if (headerAnimator != null) {
                            headerAnimator.cancel();
                            headerAnimator = null;
                        }
                        // Any running collapse or expand is cancelled so the finger controls the
                        // height directly.
                        setHeaderHeight(height + (int) (deltaY / DRAG_RATE));
                        if (getHeaderHeight() > 0) {
                            // While the header is open, this returns without calling super, so the
                            // list does not also scroll under the finger.
                            return false;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (pullRefreshEnabled && !refreshing && getHeaderHeight() > 0) {
                    // A refresh starts only when the pull reached full refreshHeight and no
                    // load-more is in progress. Otherwise the header springs back to 0.
                    if (getHeaderHeight() >= refreshHeight && !loadingMore) {
                        startRefresh();
                    } else {
                        animateHeaderTo(0);
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }

    private void startRefresh() {
        refreshing = true;
        refreshText.setText("正在刷新...");
        animateHeaderTo(refreshHeight);
        // The listener must already be set. A null listener here throws when a pull is released at
        // full height.
        listener.onRefresh();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // 没设置监听时不加载更多
        if (state != SCROLL_STATE_IDLE || listener == null || !loadingMoreEnabled
                || loadingMore || refreshing) {
            return;
        }
        // The layout manager must be a LinearLayoutManager or a subclass, such as
        // GridLayoutManager, or this cast throws.
        LinearLayoutManager lm = (LinearLayoutManager) getLayoutManager();
        // count - 2 is the last row before the load-more row. For example, with no headers or
        // footers and 10 items, count is 12 and inner item 9 is at position 10.
        // firstCompletelyVisible > 1 requires rows 0 and 1 to be scrolled at least partly out of
        // view.
        int count = wrapAdapter.getItemCount();
        // 最后一项 (加载更多之前) 已显示, 并且内容超过一屏 (第一项已经滚出去)
        if (lm.findLastVisibleItemPosition() >= count - 2
                && lm.findFirstCompletelyVisibleItemPosition() > 1) {
            // Setting the flag before the callback keeps further idle events from firing again,
            // and also blocks a refresh, until setLoadMoreComplete.
            loadingMore = true;
            setFooterHeight(loadMoreHeight);
            // After the footer gets its height, scrolling to the last position brings the loading
            // row into view.
            scrollToPosition(count - 1);
            listener.onLoadMore();
        }
    }

    private static class SimpleViewHolder extends ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 包装用户的 Adapter, 加上刷新头、头部、尾部和加载更多
     */
    private class WrapAdapter extends Adapter<ViewHolder> {

        @Override
        public int getItemCount() {
            // The refresh row always counts as one item. The load-more row counts only while
            // loading more is enabled.
            return getHeaderOffset() + innerAdapter.getItemCount() + footerViews.size() + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            // Positions are peeled off in order: refresh row, headers, inner items, footers, then
            // the load-more row. With 2 headers and 5 items, positions 1 and 2 are the headers and
            // positions 3 to 7 are the inner items 0 to 4.
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            int p = position - 1;
            if (p < headerViews.size()) {
                // Each header gets its own view type (its list index plus the header base), so
                // onCreateViewHolder can return that exact View. Footers work the same way.
                return TYPE_HEADER_BASE + p;
            }
            p -= headerViews.size();
            int innerCount = innerAdapter.getItemCount();
            if (p < innerCount) {
                // Inner items keep the inner adapter's own view types, and their holders are
                // created by it.
                return innerAdapter.getItemViewType(p);
            }
            p -= innerCount;
            if (p < footerViews.size()) {
                return TYPE_FOOTER_BASE + p;
            }
            return TYPE_LOAD_MORE_FOOTER;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                return new SimpleViewHolder(refreshHeader);
            }
            if (viewType == TYPE_LOAD_MORE_FOOTER) {
                return new SimpleViewHolder(loadMoreFooter);
            }
            // The range checks use the current list sizes, so a type is treated as a header or
            // footer only while that index exists.
            if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + headerViews.size()) {
                return new SimpleViewHolder(headerViews.get(viewType - TYPE_HEADER_BASE));
            }
            if (viewType >= TYPE_FOOTER_BASE && viewType < TYPE_FOOTER_BASE + footerViews.size()) {
                return new SimpleViewHolder(footerViews.get(viewType - TYPE_FOOTER_BASE));
            }
            return innerAdapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Only inner items are bound, using their unwrapped index. The extra rows are fixed
            // Views with nothing to bind.
            int p = position - getHeaderOffset();
            if (p >= 0 && p < innerAdapter.getItemCount()) {
                innerAdapter.onBindViewHolder(holder, p);
            }
        }
    }
}

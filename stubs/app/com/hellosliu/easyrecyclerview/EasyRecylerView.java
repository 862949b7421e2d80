/**
 * 替身：代替 hellosliu easyrecyclerview 库的 EasyRecylerView（注册表中取不到，类名拼写照原库）。
 * 可加头部的 RecyclerView：先 addHeaderView 再 setAdapter，适配器被包一层，
 * 头部排在最前，位置（getAdapterPosition）把头部也算在内。
 */
package com.hellosliu.easyrecyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class EasyRecylerView extends RecyclerView {

    private final List<View> headerViews = new ArrayList<>();

    public EasyRecylerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 须在 setAdapter 之前调用。
     */
    public void addHeaderView(View view) {
        headerViews.add(view);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter == null || headerViews.isEmpty()) {
            super.setAdapter(adapter);
        } else {
            super.setAdapter(new HeaderAdapter(adapter, new ArrayList<>(headerViews)));
        }
    }

    /**
     * 包装适配器：前 headers.size() 个位置是头部，其后是原适配器的条目。
     */
    private static class HeaderAdapter extends Adapter<ViewHolder> {

        private static final int TYPE_HEADER = Integer.MIN_VALUE;

        private final Adapter inner;
        private final List<View> headers;

        HeaderAdapter(Adapter inner, List<View> headers) {
            this.inner = inner;
            this.headers = headers;
            // 原适配器的数据变化转发出去（本应用的适配器只用 notifyDataSetChanged）
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return headers.size() + inner.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headers.size()) {
                return TYPE_HEADER + position;
            }
            return inner.getItemViewType(position - headers.size());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int index = viewType - TYPE_HEADER;
            if (index >= 0 && index < headers.size()) {
                View header = headers.get(index);
                if (header.getParent() instanceof ViewGroup) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                if (header.getLayoutParams() == null) {
                    header.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                return new ViewHolder(header) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position >= headers.size()) {
                inner.onBindViewHolder(holder, position - headers.size());
            }
        }
    }
}

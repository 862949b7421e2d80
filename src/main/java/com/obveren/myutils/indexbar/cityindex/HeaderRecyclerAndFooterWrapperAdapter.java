package com.obveren.myutils.indexbar.cityindex;

import android.support.v7.widget.RecyclerView;

/**
 * 带头尾的 RecyclerView 适配器的类型占位。
 * ContactActivity 只用它声明字段（从未赋值，以 null 传给 setAdapter），所以这里没有任何实现。
 */
public abstract class HeaderRecyclerAndFooterWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
}

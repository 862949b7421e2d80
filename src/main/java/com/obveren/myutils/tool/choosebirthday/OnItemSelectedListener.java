/*
 * Single-method callback that passes a chosen list index to its listener.
 */
package com.obveren.myutils.tool.choosebirthday;

/**
 * LoopView 停止滚动后回调选中的下标
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}

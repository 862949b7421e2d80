/**
 * 替身：代替 FlycoTabLayout 库的 OnTabSelectListener（注册表中取不到）。
 */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {

    /** 点击了另一个标签，它已成为当前标签 */
    void onTabSelect(int position);

    /** 再次点击了当前标签 */
    void onTabReselect(int position);
}

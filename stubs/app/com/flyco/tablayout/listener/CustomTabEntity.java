/**
 * 替身：代替 FlycoTabLayout 库的 CustomTabEntity（注册表中取不到）。
 * 一个底部标签的标题和选中/未选中图标。
 */
package com.flyco.tablayout.listener;

public interface CustomTabEntity {

    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
